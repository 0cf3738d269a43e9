/*
 * Stand-in for the host app's org.telegram.ui.ProfileActivity: the profile screen of a user
 * (argument user_id) or a group (chat_id). createView sets the action bar's menu listener as an
 * anonymous inner class carrying the screen in this$0, as the host's compiled code does. onResume
 * passes through the hooking framework stand-in, so the module's hook on it runs.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hookframework.HookFramework;

import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

public class ProfileActivity extends BaseFragment {

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        FrameLayout content = new FrameLayout(context);
        content.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return content;
    }

    @Override
    public void onResume() {
        HookFramework.call(ProfileActivity.class, this, "onResume", new Class<?>[0], new Object[0], a -> {
            super.onResume();
            return null;
        });
    }
}
