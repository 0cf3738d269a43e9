/*
 * Reads a colour resource through the context, so the context's theme applies.
 */
package content;

import android.content.Context;

public final class ColorCompat {
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
