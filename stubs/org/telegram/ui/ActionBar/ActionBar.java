/*
 * Stand-in for the host app's org.telegram.ui.ActionBar.ActionBar: the bar at the top of a screen,
 * a FrameLayout that holds the screen's menu and whatever the module adds to it. A screen hands it
 * the listener for its menu items with setActionBarMenuOnItemClick, which passes through the
 * hooking framework stand-in so that the module's hook on it runs.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;

import hookframework.HookFramework;

public class ActionBar extends FrameLayout {
    public ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        HookFramework.call(ActionBar.class, this, "setActionBarMenuOnItemClick",
                new Class<?>[]{ActionBarMenuOnItemClick.class}, new Object[]{listener}, a -> {
                    actionBarMenuOnItemClick = (ActionBarMenuOnItemClick) a[0];
                    return null;
                });
    }

    /** What a screen does when one of its menu items is tapped; id -1 is the back button. */
    public abstract static class ActionBarMenuOnItemClick {
        public abstract void onItemClick(int id);
    }
}
