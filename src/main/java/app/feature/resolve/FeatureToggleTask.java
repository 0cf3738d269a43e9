/*
 * The action of a feature's switch row: when run, it enables the feature if the saved setting of
 * any of its keys is on, and disables it otherwise. A feature read by two rows (the message ID and
 * the deleted marker) stays on while either of them is on.
 */
package app.feature.resolve;

import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.features.FeatureModule;

public final class FeatureToggleTask implements Runnable {

    private final FeatureModule module;
    private final String[] keys;

    public FeatureToggleTask(FeatureModule module, String... keys) {
        this.module = module;
        this.keys = keys;
    }

    @Override
    public void run() {
        for (String key : keys) {
            if (AppCompatHelper.getBooleanPref(key)) {
                module.enable();
                return;
            }
        }
        module.disable();
    }
}
