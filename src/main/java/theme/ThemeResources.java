/*
 * Theme pieces shared by the module's settings views: the host's switch cell, made with the
 * module's text colour, and the theme's selectable-item background, which the module's start
 * resolves into selectableItemBackground (a resourceId of 0 means it is not known).
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

public final class ThemeResources {
    public static final TypedValue selectableItemBackground = new TypedValue();

    private ThemeResources() {
    }

    public static TelegramReflector createTextCheckCell(Context context) {
        TelegramReflector cell = new TelegramReflector(context, 24);
        cell.getTextView().setTextColor(TelevipUtils.getPrimaryTextColor());
        return cell;
    }
}
