/*
 * Blanks the phone field on the logged-in account's user object. enable installs its hooks only
 * once: it strips the user that is already loaded, then routes every user passed to setCurrentUser
 * and every result of getCurrentUser through rememberUser. Both hooks do nothing while
 * FeatureSettings.hidePhoneSetting is null or disabled. rememberUser nulls the phone field and remembers
 * that object weakly, so repeated calls with the same object return at once. disable removes the
 * hooks registered under "HidePhone" and resets the flag and the cache.
 */
package io.github.jalneria.televipx.features.ghostMode;

import callback.HookCallback;
import callback.HookParam;

import app.hook.HookRegistry;
import app.hook.ReflectHelper;

import televip.hook.HookInstaller;

import io.github.jalneria.televipx.features.FeatureModule;

import java.lang.ref.WeakReference;

import lookup.ClassFinder;

import logging.Logger;

import app.backup.FeatureSettings;
import app.backup.SettingItem;

import app.ui.toggle.TelegramReflector;

import app.televip.util.TelevipUtils;

public class HidePhone implements FeatureModule {

    public static final HidePhone instance = new HidePhone();
    public static volatile boolean installed = false;

    // Weakly referenced: never keeps a user/account object alive, only lets us reuse
    // the last seen object as an instant cache hit without doing a field lookup.
    public static volatile WeakReference<Object> cachedUser;

    // Clears the "phone" field of a TLRPC$User; the object handled last is skipped.
    public static void rememberUser(Object o) {
        // Identity check: the same object handed in again is skipped without any reflection.
        if (o == null) return;
        WeakReference<Object> ref = cachedUser;
        if (ref != null && ref.get() == o) return;
        try {
            String phoneField = TelevipUtils.resolveFieldName("TLRPC$User", "phone");
            if (ReflectHelper.getObjectField(o, phoneField) != null) {
                ReflectHelper.setObjectField(o, phoneField, null);
            }
            // Updated only after the field write succeeds, so an object that threw is retried on
            // the next call.
            cachedUser = new WeakReference<>(o);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void enable() {
        try {
            // Makes enable idempotent; a second call after a successful install does nothing.
            if (installed) return;
            installed = true;

            // Strip the phone number of the user that is already logged in.
            try {
                Object userConfig = TelegramReflector.getUserConfig().target;
                if (userConfig != null) {
                    Object user = ReflectHelper.invokeMethod(userConfig, TelevipUtils.resolveMethodName("UserConfig", "getCurrentUser"));
                    rememberUser(user);
                }
            } catch (Throwable ignored) {
            }

            Class<?> userConfigClass = ClassFinder.findClass("org.telegram.messenger.UserConfig");
            if (userConfigClass != null) {
                Class<?> userCls = ClassFinder.findClass("org.telegram.tgnet.TLRPC$User");
                String setUserName = TelevipUtils.resolveMethodName("UserConfig", "setCurrentUser");
                if (userCls != null && setUserName != null) {
                    try {
                        // Throws when no exact setCurrentUser(TLRPC$User) overload exists; the
                        // catch then skips installing that hook.
                        ReflectHelper.findExactMethod(userConfigClass, setUserName, userCls);
                        HookInstaller.hookNamed(userConfigClass, setUserName, false, userCls, new HookCallback("ghost:HidePhone#setCurrentUser") {
                            @Override
                            public final void beforeMethod(HookParam param) {
                                // Eagerly null the phone field the instant the account
                                // object is (re)assigned, rather than waiting for the next
                                // getter call to do it.
                                SettingItem s = FeatureSettings.hidePhoneSetting;
                                if (s == null || !s.enabled) return;
                                if (param.args.length > 0) {
                                    // Cleared first so that even the same object as last time is
                                    // stripped again when it is reassigned.
                                    cachedUser = null;
                                    rememberUser(param.args[0]);
                                }
                            }
                        });
                    } catch (Throwable ignored) {}
                }

                // Every getCurrentUser() result has its phone number stripped as well.
                HookInstaller.hookNamed(userConfigClass, TelevipUtils.resolveMethodName("UserConfig", "getCurrentUser"), false, new HookCallback("ghost:HidePhone#getCurrentUser") {
                    @Override
                    public final void afterMethod(HookParam param) {
                        SettingItem s = FeatureSettings.hidePhoneSetting;
                        if (s == null || !s.enabled) return;
                        // Runs after the original method, so the returned user is altered before
                        // the caller reads it.
                        rememberUser(param.result);
                    }
                });
            }
        } catch (Throwable e) { Logger.log(e); }
    }

    @Override
    public final void disable() {
        if (!installed) return;
        // Unhooking happens before the flag is cleared, so a later enable installs fresh hooks.
        HookRegistry.unhookAll("HidePhone");
        installed = false;
        // Dropping the reference makes the next rememberUser call process its object even if it
        // was seen before.
        cachedUser = null;
    }
}
