/*
 * The Turrit client's extra ghost-mode entry: a host dialog on the current screen that shows
 * whether ghost mode is on and offers to open the module's settings. Without a current screen
 * nothing is shown.
 */
package io.github.jalneria.televipx.Clients;

import android.app.Activity;

import app.backup.FeatureSettings;
import app.compat.AppCompatHelper;
import app.hook.ReflectHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.settings.controller.SettingsController;

import locale.LocaleStrings;

import lookup.ClassFinder;

public final class Turrit {
    private Turrit() {
    }

    /**
     * Builds the dialog through the host's own AlertDialog$Builder by reflection. Each builder
     * method name goes through resolveMethodName, so a client's name map applies. The title,
     * message and both buttons are set before show is called last.
     */
    public static void showGhostModeDialog(SettingsController controller) {
        Activity activity = AppCompatHelper.getActivity();
        // Without a current activity there is no screen to attach the dialog to, so the method
        // returns before any reflection.
        if (activity == null) {
            return;
        }
        Object builder = ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.ActionBar.AlertDialog$Builder"), activity);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setTitle"), LocaleStrings.get("HideSeen"));
        // The message fills the StatusGhostMode template with the localized On or Off, read from
        // FeatureSettings.isEnabled() once as the dialog is built.
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setMessage"),
                LocaleStrings.format("StatusGhostMode", LocaleStrings.get(FeatureSettings.isEnabled() ? "On" : "Off")));
        // TelegramReflector turns the lambda into the positive button's listener; pressing it
        // opens the controller on the same activity captured above.
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setPositiveButton"),
                LocaleStrings.get("ModuleSettings"), TelegramReflector.createOnButtonClickListener(() -> controller.open(activity)));
        // Cancel is given no listener, so pressing it runs no module code.
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "setNegativeButton"),
                LocaleStrings.get("Cancel"), null);
        ReflectHelper.invokeMethod(builder, TelevipUtils.resolveMethodName("AlertDialog$Builder", "show"));
    }
}
