/*
 * Stand-in for the host app's org.telegram.ui.ActionBar.BaseFragment: one screen of the app, with
 * its arguments, its action bar and the activity it is shown in. present does what the host's
 * navigation does when a screen opens: it gives the screen an action bar, builds its view and
 * resumes it. finishFragment, the host's close, does nothing here: there is no screen stack.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment {
    protected Bundle arguments;
    protected ActionBar actionBar;
    protected Activity parentActivity;

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public abstract View createView(Context context);

    public void onResume() {
    }

    public void finishFragment() {
    }

    public View present(Activity activity) {
        parentActivity = activity;
        actionBar = new ActionBar(activity);
        View view = createView(activity);
        onResume();
        return view;
    }
}
