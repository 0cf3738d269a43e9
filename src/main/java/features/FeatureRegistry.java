/*
 * Starts the features when the module starts. Every switch row of the settings list, including
 * the rows inside a group, takes its saved state from the boolean preference named by its key; a
 * group is then on when any of its rows is. Each switch that is on and whose action is a feature
 * toggle runs that action, which enables the feature. Last, the chat and profile screen hooks are
 * started.
 */
package features;

import app.backup.FeatureSettings;
import app.backup.SettingItem;

import app.compat.AppCompatHelper;

import app.feature.resolve.FeatureToggleTask;

import io.github.jalneria.televipx.features.otherFeatures.FeatureInitializer;

import java.util.ArrayList;
import java.util.List;

public final class FeatureRegistry {

    private FeatureRegistry() {
    }

    public static void initialize() {
        List<SettingItem> switches = new ArrayList<>();
        for (SettingItem item : FeatureSettings.settings) {
            if (item.kind == SettingItem.TYPE_SWITCH) {
                item.enabled = AppCompatHelper.getBooleanPref(item.key);
                switches.add(item);
            } else if (item.items != null) {
                boolean anyEnabled = false;
                for (Object o : item.items) {
                    SettingItem child = (SettingItem) o;
                    if (child.kind == SettingItem.TYPE_SWITCH) {
                        child.enabled = AppCompatHelper.getBooleanPref(child.key);
                        switches.add(child);
                    }
                    anyEnabled |= child.enabled;
                }
                item.enabled = anyEnabled;
            }
        }
        for (SettingItem item : switches) {
            if (item.enabled && item.action instanceof FeatureToggleTask) {
                item.update();
            }
        }
        FeatureInitializer.initHooks();
    }
}
