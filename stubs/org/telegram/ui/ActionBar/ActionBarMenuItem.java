/*
 * Stand-in for the host app's org.telegram.ui.ActionBar.ActionBarMenuItem: a button in an action
 * bar whose sub-menu lists items. lazilyAddSubItem adds a row to the sub-menu (popupLayout); tapping
 * a row reports its id to the action bar's ActionBarMenuOnItemClick, as the host's menu does.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBarMenuItem extends FrameLayout {
    public final ActionBar parentActionBar;
    public final LinearLayout popupLayout;

    public ActionBarMenuItem(Context context, ActionBar parentActionBar) {
        super(context);
        this.parentActionBar = parentActionBar;
        popupLayout = new LinearLayout(context);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void lazilyAddSubItem(int id, int icon, CharSequence text) {
        TextView row = new TextView(getContext());
        row.setId(id);
        row.setText(text);
        if (icon != 0) {
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        row.setOnClickListener(v -> {
            if (parentActionBar.actionBarMenuOnItemClick != null) {
                parentActionBar.actionBarMenuOnItemClick.onItemClick(id);
            }
        });
        popupLayout.addView(row);
    }
}
