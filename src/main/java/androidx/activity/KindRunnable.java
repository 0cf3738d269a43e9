/*
 * A Runnable whose work is chosen by a kind number, with one argument. Kind 10 runs after a child
 * row of the settings screen's expandable group was toggled: it refreshes the screen's status card
 * (the argument is the settings controller), as toggling a switch row does. Kind 11 dismisses the
 * dialog of a host dialog builder (the argument wraps the builder); it is the fallback when the
 * builder gives no dismiss runnable of its own.
 */
package androidx.activity;

import android.app.Dialog;

import app.hook.ReflectHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.settings.ui.SettingsActivity;

import logging.Logger;

public final class KindRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    public KindRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                SettingsController controller = (SettingsController) arg;
                SettingsActivity activity = controller != null ? controller.activity : null;
                if (activity != null && activity.statusCard != null) {
                    try { activity.statusCard.refresh(); } catch (Throwable ignored) {}
                }
                break;
            }
            case 11: {
                // Never throws: a builder without a dialog leaves nothing to dismiss.
                try {
                    Object builder = ((TelegramReflector) arg).target;
                    Dialog dialog = (Dialog) ReflectHelper.getObjectField(builder,
                            TelevipUtils.resolveFieldName("AlertDialog$Builder", "alertDialog"));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Throwable t) {
                    Logger.log(t);
                }
                break;
            }
        }
    }
}
