/*
 * Adds the module's entry to the host's settings screen; tapping it opens the module's settings
 * screen through the controller. install is for hosts whose settings screen builds its rows from
 * SettingCell items (made by SettingCell.Factory.of) in fillItems and hands a tapped item to
 * onClick: the entry is added as one more item, and its tap is taken over before the host sees
 * it. installLegacy is for older hosts, whose screen is a list of cell views made in createView:
 * the entry is added to that list as a host TextSettingsCell. installLegacy places its hook once
 * per SettingsHook, however often it is called.
 */
package io.github.jalneria.televipx.settings.hook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.hook.ReflectHelper;
import app.televip.util.TelevipUtils;

import callback.HookCallback;
import callback.HookParam;

import io.github.jalneria.televipx.settings.controller.SettingsController;

import java.util.ArrayList;

import locale.LocaleStrings;

import lookup.ClassFinder;

import televip.hook.HookInstaller;

public class SettingsHook {
    /**
     * Item id of the module's entry, far from the host's own row ids.
     */
    public static final int ENTRY_ID = 0x7e1e0001;

    private boolean legacyInstalled;

    public static void install(Class<?> hostSettingsActivity, Class<?> hostSettingCellFactory, SettingsController controller) {
        HookInstaller.hookNamed(hostSettingsActivity, TelevipUtils.resolveMethodName("SettingsActivity", "fillItems"), false,
                ArrayList.class, new HookCallback("settings:SettingsActivity#fillItems") {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void afterMethod(HookParam param) {
                        Object entry = ReflectHelper.invokeStaticMethod(hostSettingCellFactory,
                                TelevipUtils.resolveMethodName("SettingsActivity$SettingCell$Factory", "of"),
                                ENTRY_ID, LocaleStrings.get("ModuleSettings"));
                        ((ArrayList<Object>) param.args[0]).add(entry);
                    }
                });
        HookInstaller.hookNamed(hostSettingsActivity, TelevipUtils.resolveMethodName("SettingsActivity", "onClick"), false,
                hostSettingCellFactory.getDeclaringClass(), View.class, new HookCallback("settings:SettingsActivity#onClick") {
                    @Override
                    public void beforeMethod(HookParam param) {
                        int id = ReflectHelper.getIntField(param.args[0], TelevipUtils.resolveFieldName("SettingsActivity$SettingCell", "id"));
                        if (id == ENTRY_ID) {
                            controller.open(((View) param.args[1]).getContext());
                            param.setResult(null);
                        }
                    }
                });
    }

    public void installLegacy(SettingsController controller) {
        if (legacyInstalled) {
            return;
        }
        HookInstaller.hookNamed(ClassFinder.findClass("org.telegram.ui.SettingsActivity"),
                TelevipUtils.resolveMethodName("SettingsActivity", "createView"), false,
                Context.class, new HookCallback("settings:SettingsActivity#createView") {
                    @Override
                    public void afterMethod(HookParam param) {
                        Context context = (Context) param.args[0];
                        ViewGroup list = (ViewGroup) ReflectHelper.getObjectField(param.thisObject,
                                TelevipUtils.resolveFieldName("SettingsActivity", "listView"));
                        View cell = (View) ReflectHelper.newInstance(ClassFinder.findClass("org.telegram.ui.Cells.TextSettingsCell"), context);
                        ReflectHelper.invokeMethod(cell, TelevipUtils.resolveMethodName("TextSettingsCell", "setText"),
                                LocaleStrings.get("ModuleSettings"), false);
                        cell.setOnClickListener(v -> controller.open(v.getContext()));
                        list.addView(cell);
                    }
                });
        legacyInstalled = true;
    }
}
