/*
 * Makes FrameLayout layout params from dp values: a width or height of -1 or -2 stays MATCH_PARENT
 * or WRAP_CONTENT, any other size and every margin is in dp.
 */
package layout;

import android.widget.FrameLayout;

import app.compat.AppCompatHelper;

public final class LayoutParamsFactory {
    private LayoutParamsFactory() {
    }

    public static FrameLayout.LayoutParams create(int width, int height, int gravity, int left, int top, int right) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        lp.setMargins(AppCompatHelper.dpToPx(left), AppCompatHelper.dpToPx(top), AppCompatHelper.dpToPx(right), 0);
        return lp;
    }

    private static int size(int value) {
        return value < 0 ? value : AppCompatHelper.dpToPx(value);
    }
}
