/*
 * Links the module's entry in the host's settings screen with the module's own settings screen.
 * open starts that screen; while it is open, activity points at it (null otherwise), so the
 * dialogs and rows of the screen can reach its list and status card; closeMenu closes it.
 */
package io.github.jalneria.televipx.settings.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.github.jalneria.televipx.settings.ui.SettingsActivity;

public class SettingsController {
    public volatile SettingsActivity activity;

    /**
     * From a context that is not an activity the screen starts in a new task.
     */
    public void open(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing while the screen is not open.
     */
    public void closeMenu() {
        SettingsActivity open = activity;
        if (open != null) {
            open.finish();
        }
    }
}
