package io.github.jalneria.televipx.features.otherFeatures;

import app.compat.AppCompatHelper;

public abstract class FeatureStateManager {

	public static void resetFeatureState() {
		AppCompatHelper.removePref("ChatOnItemClick");
		AppCompatHelper.removePref("ChatOnItemClick_boolean");
		AppCompatHelper.removePref("ProfileOnItemClick");
		AppCompatHelper.removePref("ProfileOnItemClick_boolean");
		FeatureInitializer.initHooks();
	}
}
