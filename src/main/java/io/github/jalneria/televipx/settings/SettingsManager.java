/*
 * Connects a settings controller to the host app's settings screen. It registers the controller
 * with SettingsActivity, then looks up the app's SettingsActivity class and its SettingCell
 * factory by resolved name. If both are found, the static SettingsHook.install hook is used;
 * otherwise installLegacy is used. Two client checks then add further steps on top of that choice.
 */
package io.github.jalneria.televipx.settings;

import app.compat.AppCompatHelper;

import lookup.ClassFinder;

import app.televip.util.TelevipUtils;

import io.github.jalneria.televipx.Clients.ClientManager;
import io.github.jalneria.televipx.Clients.Turrit;
import io.github.jalneria.televipx.settings.controller.SettingsController;
import io.github.jalneria.televipx.settings.hook.SettingsHook;
import io.github.jalneria.televipx.settings.ui.SettingsActivity;

public abstract class SettingsManager {

    public static void apply(SettingsController callback) {
        // Done first, before any hook is installed, so the controller is registered whichever path
        // runs below.
        SettingsActivity.setController(callback);

        String settingsActivityName = TelevipUtils.resolveClassName("org.telegram.ui.SettingsActivity");
        Class<?> settingsActivityClass = ClassFinder.findClass(settingsActivityName, AppCompatHelper.appClassLoader, false);

        String factoryName = TelevipUtils.resolveClassName("org.telegram.ui.SettingsActivity$SettingCell$Factory");
        Class<?> factoryClass = ClassFinder.findClass(factoryName, AppCompatHelper.appClassLoader, false);

        final SettingsHook hook = new SettingsHook();
        if (settingsActivityClass != null && factoryClass != null) {
            SettingsHook.install(settingsActivityClass, factoryClass, callback);
        } else {
            hook.installLegacy(callback);
        }

        // This check is separate from the branch above, so on ForkgramClassic installLegacy runs
        // twice when either class lookup returned null.
        if (ClientManager.is(ClientManager.Client.ForkgramClassic)) {
            hook.installLegacy(callback);
        }

        if (ClientManager.is(ClientManager.Client.Turrit)) {
            Turrit.showGhostModeDialog(callback);
        }
    }
}
