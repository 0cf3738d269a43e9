/*
 * Colour blending. blend mixes each ARGB channel of two colours linearly: ratio 0 gives the first
 * colour, 1 the second, 0.5 the midpoint.
 */
package graphics;

import android.graphics.Color;

public final class ColorBlend {
    private ColorBlend() {
    }

    public static int blend(int c1, int c2, float ratio) {
        float inverse = 1.0f - ratio;
        float a = Color.alpha(c1) * inverse + Color.alpha(c2) * ratio;
        float r = Color.red(c1) * inverse + Color.red(c2) * ratio;
        float g = Color.green(c1) * inverse + Color.green(c2) * ratio;
        float b = Color.blue(c1) * inverse + Color.blue(c2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
