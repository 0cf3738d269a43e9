/*
 * Handles a click by branching on mode, casting target and argument to the types that branch
 * expects. Mode 0 runs an alert dialog builder's dismiss runnable, then reports the clicked index,
 * read from the view's tag, to a dialog listener. Mode 1 closes the first popup window held by the
 * target's object, then passes the argument to ChatHook.handleAction. Every other mode copies the
 * argument string to the clipboard and shows a toast.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.compat.AppCompatHelper;
import app.hook.ReflectHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.features.otherFeatures.ChatHook;

import java.lang.reflect.Field;

import locale.LocaleStrings;

/**
 * Click listener shared by several menu actions:
 * mode 0 dismisses a dialog and forwards the clicked item, mode 1 closes an
 * open popup and runs a chat action, any other mode copies text to the clipboard.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target is always cast to TelegramReflector, while argument is
     * cast to a DialogInterface.OnClickListener for mode 0, a TelegramReflector for mode 1 and a
     * String otherwise, so a mismatched pairing throws ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                TelegramReflector reflector = (TelegramReflector) target;
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) argument;
                // The tag must hold an Integer; a missing tag unboxes null and throws before
                // anything is dismissed.
                int which = (Integer) view.getTag();
                Runnable dismissRunnable;
                try {
                    // The runnable is fetched by reflection from the wrapped builder; if the name
                    // lookup or the call fails, the fallback built from the reflector is run
                    // instead.
                    dismissRunnable = (Runnable) ReflectHelper.invokeMethod(
                            reflector.target,
                            TelevipUtils.resolveMethodName("AlertDialog$Builder", "getDismissRunnable")
                    );
                } catch (Throwable t) {
                    dismissRunnable = new androidx.activity.KindRunnable(11, reflector);
                }
                dismissRunnable.run();
                // The listener runs only after the dismiss runnable and receives null as its
                // dialog argument.
                listener.onClick(null, which);
                return;
            }
            case 1: {
                TelegramReflector reflector = (TelegramReflector) target;
                TelegramReflector chat = (TelegramReflector) argument;
                Object obj = reflector.target;
                if (obj != null) {
                    try {
                        // Dismiss the first PopupWindow field found in the class hierarchy
                        Class<?> clazz = obj.getClass();
                        // Fields are scanned from the concrete class upwards, stopping before
                        // Object; a matching field holding null is skipped, but the first non-null
                        // popup ends the scan even when it is not showing.
                        search:
                        while (clazz != null && clazz != Object.class) {
                            Field[] fields = clazz.getDeclaredFields();
                            for (Field field : fields) {
                                if (PopupWindow.class.isAssignableFrom(field.getType())) {
                                    field.setAccessible(true);
                                    Object value = field.get(obj);
                                    if (value instanceof PopupWindow) {
                                        PopupWindow popup = (PopupWindow) value;
                                        if (popup.isShowing()) {
                                            popup.dismiss();
                                        }
                                        break search;
                                    }
                                }
                            }
                            clazz = clazz.getSuperclass();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Runs even when the object is null or the popup scan threw, since reflection
                // errors are swallowed above.
                ChatHook.handleAction(chat);
                return;
            }
            default: {
                TelegramReflector reflector = (TelegramReflector) target;
                String text = (String) argument;
                try {
                    // getText only decides whether anything happens; the copied text is the
                    // argument string. Any failure, such as having no current activity, is
                    // swallowed, so nothing is copied and no toast appears.
                    if (reflector.getText() != null) {
                        String copied = LocaleStrings.format("Copied", text);
                        ClipboardManager clipboard =
                                (ClipboardManager) AppCompatHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("clipboard", text));
                        Toast.makeText(AppCompatHelper.getActivity(), copied, Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
