/*
 * The module's entry, which the hooking framework calls for the host package. It records the
 * host's class loader and package, the remote preferences and module archive path the framework
 * hands over, and the framework handle, and counts the load in HookRegistry.generation. Once the
 * host's application context exists (at once, or after the host's ApplicationLoader.start has run,
 * which is hooked for that and unhooked at its first call) it opens the module's own preferences
 * in that context and runs AppCompatHelper.initialize, which starts the features.
 */
package io.github.jalneria.televipx;

import android.content.Context;

import app.compat.AppCompatHelper;

import app.hook.HookRegistry;

import app.televip.util.TelevipUtils;

import callback.HookCallback;
import callback.HookParam;

import hookframework.HookFramework;

import logging.Logger;

import lookup.ClassFinder;

import televip.hook.HookInstaller;

public class ModuleEntry implements HookFramework.Module {

    /** Name of the module's local preferences file in the host's data. */
    public static final String PREFS_NAME = "televipx";

    @Override
    public void onPackageLoaded(HookFramework.Framework framework, String packageName, ClassLoader classLoader) {
        AppCompatHelper.appClassLoader = classLoader;
        AppCompatHelper.hostPackageName = packageName;
        AppCompatHelper.remotePrefs = framework.getRemotePreferences();
        AppCompatHelper.modulePath = framework.getModulePath();
        HookRegistry.module = framework;
        HookRegistry.generation++;
        try {
            Context context = AppCompatHelper.getAppContext();
            if (context != null) {
                start(context);
                return;
            }
            HookInstaller.hookNamed(ClassFinder.findClass("org.telegram.messenger.ApplicationLoader"),
                    TelevipUtils.resolveMethodName("ApplicationLoader", "start"), false, Context.class,
                    new HookCallback("init:ApplicationLoader#start") {
                        @Override
                        public void afterMethod(HookParam param) {
                            HookRegistry.unhookAll("ModuleEntry");
                            start(AppCompatHelper.getAppContext());
                        }
                    });
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    private static void start(Context context) {
        AppCompatHelper.localPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AppCompatHelper.initialize();
    }
}
