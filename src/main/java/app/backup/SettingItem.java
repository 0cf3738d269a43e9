/*
 * Holds one settings entry, which is a switch, a button or a group, plus its key, enabled state
 * and optional action. The constructors preset a kind and some flags, and a group derives its
 * enabled state from its children.
 */
package app.backup;

import app.compat.AppCompatHelper;

import app.feature.resolve.FeatureToggleTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class SettingItem {
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_BUTTON = 3;
    public static final int TYPE_GROUP = 5;
    public final int kind;
    public String key;
    public boolean enabled;
    public Runnable action;
    public boolean locked;
    public ArrayList items;
    public String sample;

    public SettingItem() {
        this.kind = TYPE_BUTTON;
    }

    public SettingItem(int kind, String key, boolean enabled, Runnable action) {
        this.kind = kind;
        this.key = key;
        this.enabled = enabled;
        this.action = action;
    }

    public SettingItem(String key, boolean enabled, Runnable action) {
        this(TYPE_SWITCH, key, enabled, action);
        // Switches built from this constructor are always locked.
        this.locked = true;
    }

    public SettingItem(boolean enabled, FeatureToggleTask action) {
        this(TYPE_SWITCH, "DisableNumberRounding", enabled, action);
        this.sample = "5.3K -> 5300";
    }

    public SettingItem(String key, int type) {
        this.kind = type;
        this.key = key;
    }

    /**
     * A group is enabled if any child is enabled; an empty list gives false. Every element must be
     * a SettingItem, or the cast fails.
     */
    public SettingItem(ArrayList items) {
        this(TYPE_GROUP, "HideSeen", false, null);
        this.items = items;
        boolean anyEnabled = false;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            if (((SettingItem) it.next()).enabled) {
                anyEnabled = true;
                break;
            }
        }
        this.enabled = anyEnabled;
    }

    public final int loadIntSetting() {
        // Reads the preference named by the key plus "Int", e.g. "FooInt" for key "Foo".
        return AppCompatHelper.getIntPref(this.key + "Int");
    }

    /**
     * A null action makes this a no-op.
     */
    public final void update() {
        Runnable action = this.action;
        if (action != null) {
            action.run();
        }
    }
}
