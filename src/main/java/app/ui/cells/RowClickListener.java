/*
 * Handles a tap on one child row of a CheckListView. It flips that row's toggle, recolours its
 * side indicator bar, and stores the new state in both the SettingItem and preferences. It then
 * asks the owning list to recount its header and notifies any state listener.
 */
package app.ui.cells;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.backup.SettingItem;
import app.compat.AppCompatHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

public final class RowClickListener implements View.OnClickListener {
    public final CheckListView row; public final TelegramReflector toggle; public final View icon;
    public final SettingItem setting; public final SettingItem parent;
    public RowClickListener(CheckListView r, TelegramReflector t, View ic, SettingItem s, SettingItem p) {
        row = r; toggle = t; icon = ic; setting = s; parent = p;
    }
    @Override public void onClick(View v) {
        // The new state comes from the toggle itself, so the visual switch is the source of truth
        // for each tap.
        boolean newState = !toggle.isChecked();
        toggle.setChecked(newState);
        // Uses the same colour rule as CheckListView.rebuild: accent colour when on, a
        // theme-dependent faint fill when off. This keeps rebuilt rows and tapped rows looking
        // identical.
        int indColor = newState ? TelevipUtils.getAccentColor() : (AppCompatHelper.isLightThemeActive() ? 0x14000000 : 0x1CFFFFFF);
        GradientDrawable ind = new GradientDrawable(); ind.setColor(indColor); ind.setCornerRadius(AppCompatHelper.dpToPx(2));
        icon.setBackground(ind);
        setting.enabled = newState;
        AppCompatHelper.putBooleanPref(setting.key, newState);
        // Must run after the preference write so the header count already includes this row's new
        // state.
        row.updateHeader(parent);
        setting.update();
        // The listener is read at click time, so a listener set after rebuild still takes effect.
        Runnable listener = row.stateListener;
        if (listener != null) listener.run();
    }
}
