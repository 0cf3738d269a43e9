package io.github.jalneria.televipx.features.otherFeatures;

import logging.Logger;

import app.compat.AppCompatHelper;

import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import java.lang.reflect.Field;

import lookup.ClassFinder;

import callback.HookCallback;
import callback.HookParam;

import televip.hook.HookInstaller;

public abstract class FeatureInitializer {
    
    public static void initHooks() {
        try {
            if (AppCompatHelper.getBooleanPref("ChatOnItemClick_boolean")) {
                ChatHook.install(AppCompatHelper.getStringPref("ChatOnItemClick"));
            }
			if (AppCompatHelper.getBooleanPref("ProfileOnItemClick_boolean")) {
                ProfileHook.install(AppCompatHelper.getStringPref("ProfileOnItemClick"));
            }

            Class<?> ActionBarClass = ClassFinder.findClass(TelevipUtils.resolveClassName("org.telegram.ui.ActionBar.ActionBar"), AppCompatHelper.appClassLoader, false);
            HookInstaller.hookNamed(ActionBarClass, TelevipUtils.resolveMethodName("ActionBar", "setActionBarMenuOnItemClick"), false, ClassFinder.findClass("org.telegram.ui.ActionBar.ActionBar$ActionBarMenuOnItemClick"), new HookCallback("init:ActionBar#setActionBarMenuOnItemClick") {
					@Override
					public final void beforeMethod(HookParam hookParam) {
						if (hookParam.args[0] != null) {
							Class<?> ChatActivityClass = ClassFinder.findClass("org.telegram.ui.ChatActivity", AppCompatHelper.appClassLoader, false);
							Class<?> ProfileActivityClass = ClassFinder.findClass("org.telegram.ui.ProfileActivity", AppCompatHelper.appClassLoader, false);
							Object callingActivity = null;
							
							// Try the outer activity reference (this$0) first
							try {
								final String obfFieldName = TelevipUtils.resolveFieldName("ChatActivity", "this$0");
								callingActivity = ReflectHelper.getObjectField(hookParam.args[0], obfFieldName);
							} catch (Throwable t) {}
							
							// Fallback: scan declared fields for a ChatActivity or ProfileActivity reference
							if (callingActivity == null) {
								try {
									Field[] fields = hookParam.args[0].getClass().getDeclaredFields();
									for (Field f : fields) {
										Class<?> type = f.getType();
										if ((ChatActivityClass != null && ChatActivityClass.isAssignableFrom(type)) || (ProfileActivityClass != null && ProfileActivityClass.isAssignableFrom(type))) {
											f.setAccessible(true);
											Object v = f.get(hookParam.args[0]);
											if (v != null) {
												callingActivity = v;
												break;
											}
										}
									}
								} catch (Throwable t) {}
							}
							
							String className = hookParam.args[0].getClass().getName();
							boolean isChat = className.contains("ChatActivity");
							if (!isChat && ChatActivityClass != null && ChatActivityClass.isInstance(callingActivity)) {
								isChat = true;
							}
							
							boolean isProfile = className.contains("ProfileActivity");
							if (!isProfile && ProfileActivityClass != null && ProfileActivityClass.isInstance(callingActivity)) {
								isProfile = true;
							}
							
							if (isChat) {
								if (!className.equals(AppCompatHelper.getStringPref("ChatOnItemClick"))) {
									AppCompatHelper.putBooleanPref("ChatOnItemClick_boolean", true);
									AppCompatHelper.putStringPref("ChatOnItemClick", className);
								}
								ChatHook.install(className);
							}
                            
							if (isProfile) {
								if (!AppCompatHelper.getBooleanPref("ProfileOnItemClick_boolean")) {
									AppCompatHelper.putBooleanPref("ProfileOnItemClick_boolean", true);
									AppCompatHelper.putStringPref("ProfileOnItemClick", className);
									ProfileHook.install(className);
								}
							}
						}
					}
				});
        } catch (Throwable t) {
			Logger.log(t);
        }
    }
}
