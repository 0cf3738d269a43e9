/*
 * Stores the index picked in a SettingItem's choice dialog and redraws its row. The index is
 * written as an int under the item's key with "Int" appended, then update() is called on the item.
 * After that, the settings list adapter is notified for the row held in value.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.backup.SettingItem;
import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.settings.controller.SettingsController;

import cells.SettingsHolder;

public final class IntChoiceClickListener implements DialogInterface.OnClickListener {
    public final SettingItem prefs;
    public final SettingsController controller;
    /**
     * Adapter position of the row to redraw, not the chosen index.
     */
    public final int value;

    public IntChoiceClickListener(SettingItem prefs, SettingsController controller, int value) {
        this.prefs = prefs;
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The choice is stored under the setting's key with an "Int" suffix
        AppCompatHelper.putIntPref(prefs.key + "Int", which);
        prefs.update();
        SettingsHolder cogsRefreshViewHolder = controller.activity.list.getHolder().holder;
        // Without a holder the value is still stored; only the redraw is skipped.
        if (cogsRefreshViewHolder != null) {
            cogsRefreshViewHolder.adapter.notifyItemChanged(this.value);
        }
    }
}
