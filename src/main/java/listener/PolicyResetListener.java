/*
 * The Reset button of the per-chat privacy dialog: stores the default profile for the account and
 * dialog, which removes the chat's override so the global settings and the exception list apply
 * again, then runs onSave when given (the badge redraw).
 */
package listener;

import android.app.Activity;

import confirm.ConfirmCallback;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;

public final class PolicyResetListener implements ConfirmCallback {
    public final long selfId;
    public final long dialogId;
    public final Runnable onSave;

    /**
     * activity is the dialog's own; resetting shows nothing, so it is not kept.
     */
    public PolicyResetListener(long selfId, long dialogId, Runnable onSave, Activity activity) {
        this.selfId = selfId;
        this.dialogId = dialogId;
        this.onSave = onSave;
    }

    @Override
    public final void onSave() {
        PerChatPrivacyManager.saveProfile(selfId, dialogId, PerChatPrivacyManager.ChatPrivacyProfile.DEFAULT);
        if (onSave != null) {
            onSave.run();
        }
    }
}
