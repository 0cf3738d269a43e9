/*
 * Saves the ghost-mode exception dialog when its confirm button fires. It reads the text field and
 * whitelist checkbox that SettingsClickListener built. Both values are stored, GhostModeExceptions
 * is updated in memory, and the settings row at position is redrawn.
 */
package app.settings.listeners;

import android.widget.CheckBox;
import android.widget.EditText;

import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.features.ghostMode.GhostModeExceptions;
import io.github.jalneria.televipx.settings.controller.SettingsController;

import confirm.ConfirmCallback;

import cells.SettingsHolder;

public final class GhostExceptionsSaveListener implements ConfirmCallback {
    public final EditText input;
    public final CheckBox checkbox;
    public final SettingsController controller;
    public final int position;

    public GhostExceptionsSaveListener(EditText input, CheckBox checkbox, SettingsController controller, int position) {
        this.input = input;
        this.checkbox = checkbox;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final void onSave() {
        String value = input.getText().toString();
        // The raw text is only trimmed and stored here, with no parsing; parseExceptions() is called
        // after this write, not before it.
        AppCompatHelper.putStringPref("GhostExceptions", value != null ? value.trim() : "");
        GhostModeExceptions.parseExceptions();
        boolean isWhitelist = checkbox.isChecked();
        // The in-memory flag is set directly and the same value is stored under
        // "GhostExceptions_whitelist", so the two always agree after a save.
        GhostModeExceptions.whitelistCache = isWhitelist;
        AppCompatHelper.putBooleanPref("GhostExceptions_whitelist", isWhitelist);
        SettingsHolder cogsRefreshViewHolder = controller.activity.list.getHolder().holder;
        // If the list has no holder, both values are still saved and only the redraw is skipped.
        if (cogsRefreshViewHolder != null) {
            cogsRefreshViewHolder.adapter.notifyItemChanged(position);
        }
    }
}
