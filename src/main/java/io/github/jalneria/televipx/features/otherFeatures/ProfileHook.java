/*
 * The profile-screen twin of ChatHook. Given the class of the profile screen's action-bar menu
 * listener, it hooks onResume of the screen that owns it (the type of the listener's this$0), so
 * an open profile shows the same ghost-mode badge as the chat (PerChatPrivacyDialog.
 * addGhostModeBadge), refreshed each time the profile resumes. Each screen class is hooked once.
 */
package io.github.jalneria.televipx.features.otherFeatures;

import app.hook.ReflectHelper;

import app.televip.util.TelevipUtils;

import app.ui.toggle.TelegramReflector;

import callback.HookCallback;
import callback.HookParam;

import io.github.jalneria.televipx.features.privacy.PerChatPrivacyDialog;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

import lookup.ClassFinder;

import televip.hook.HookInstaller;

public abstract class ProfileHook {

    // Names of the profile screen classes already hooked.
    public static final Set<String> hookedClasses = ConcurrentHashMap.newKeySet();

    public static void install(String className) {
        if (className == null || className.isEmpty()) {
            return;
        }
        try {
            Class<?> listenerClass = ClassFinder.findClass(className);
            Class<?> profileClass = ReflectHelper.findField(listenerClass, TelevipUtils.resolveFieldName("ProfileActivity", "this$0")).getType();
            if (!hookedClasses.add(profileClass.getName())) {
                return;
            }
            HookInstaller.hookNamed(profileClass, TelevipUtils.resolveMethodName("ProfileActivity", "onResume"), false, new HookCallback("profile:ProfileActivity#onResume") {
                @Override
                public final void afterMethod(HookParam hookParam) {
                    PerChatPrivacyDialog.addGhostModeBadge(new TelegramReflector(hookParam.thisObject));
                }
            });
        } catch (Throwable t) {
            Logger.log(t);
        }
    }
}
