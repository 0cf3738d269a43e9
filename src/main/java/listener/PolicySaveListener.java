/*
 * Saves the per-chat privacy dialog when its Done button fires. The checked radio ids of the two
 * policy groups (100/101/102 for ghost mode, 200/201/202 for anti-delete: inherit, force on, force
 * off) and the secret-media checkbox make a ChatPrivacyProfile, stored for the account and dialog
 * the dialog was opened with; then onSave, when given, runs (the badge redraw).
 */
package listener;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import confirm.ConfirmCallback;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyManager;

public final class PolicySaveListener implements ConfirmCallback {
    public final RadioGroup primary;
    public final RadioGroup secondary;
    public final CheckBox silent;
    public final long selfId;
    public final long dialogId;
    public final Runnable onSave;

    /**
     * activity is the dialog's own; saving shows nothing, so it is not kept.
     */
    public PolicySaveListener(RadioGroup primary, RadioGroup secondary, CheckBox silent, long selfId, long dialogId, Runnable onSave, Activity activity) {
        this.primary = primary;
        this.secondary = secondary;
        this.silent = silent;
        this.selfId = selfId;
        this.dialogId = dialogId;
        this.onSave = onSave;
    }

    @Override
    public final void onSave() {
        PerChatPrivacyManager.ChatPrivacyProfile profile = new PerChatPrivacyManager.ChatPrivacyProfile(
                policyOf(primary.getCheckedRadioButtonId() - 100),
                policyOf(secondary.getCheckedRadioButtonId() - 200),
                silent.isChecked());
        PerChatPrivacyManager.saveProfile(selfId, dialogId, profile);
        if (onSave != null) {
            onSave.run();
        }
    }

    // Offset 1 is the "force on" button, 2 the "force off" one; anything else inherits.
    private static PerChatPrivacyManager.Policy policyOf(int offset) {
        if (offset == 1) {
            return PerChatPrivacyManager.Policy.FORCE_ON;
        }
        if (offset == 2) {
            return PerChatPrivacyManager.Policy.FORCE_OFF;
        }
        return PerChatPrivacyManager.Policy.INHERIT;
    }
}
