/*
 * Stand-in for the host app's org.telegram.ui.ActionBar.Theme: the paint of a message's time
 * label and whether the current theme is dark.
 */
package org.telegram.ui.ActionBar;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;

public class Theme {
    public static TextPaint chat_timePaint;
    /** Set when the user picks a dark theme. */
    public static volatile boolean currentThemeDark;

    static {
        chat_timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chat_timePaint.setTextSize(12 * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isCurrentThemeDark() {
        return currentThemeDark;
    }
}
