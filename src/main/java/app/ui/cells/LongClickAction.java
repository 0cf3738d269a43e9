/*
 * Long-pressing a settings row calls SettingsAdapter.toggleQuranRadio with a Context. The type
 * code chosen at construction decides where that Context comes from.
 */
package app.ui.cells;

import android.content.Context;
import android.view.View;

import app.compat.AppCompatHelper;

import io.github.jalneria.televipx.settings.ui.SettingsAdapter;

public final class LongClickAction implements View.OnLongClickListener {
    public final int type;
    public final Object target;
    public LongClickAction(int t, Object o) { type = t; target = o; }
    @Override public boolean onLongClick(View v) {
        // For types 0 and 1, target must be a Context or the cast throws. Any other type ignores
        // target and uses the application context.
        switch (type) {
            case 0: SettingsAdapter.toggleQuranRadio((Context) target); break;
            case 1: SettingsAdapter.toggleQuranRadio((Context) target); break;
            default: SettingsAdapter.toggleQuranRadio(AppCompatHelper.getAppContext()); break;
        }
        // Returning true consumes the long press, so the view's ordinary click listener does not
        // also fire.
        return true;
    }
}
