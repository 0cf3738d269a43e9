/*
 * Colour arithmetic on packed ARGB ints: source-over compositing of one colour on another and
 * replacing a colour's alpha. TEMP_ARRAY is a per-thread scratch array for XYZ conversions.
 */
package graphics;

import android.graphics.Color;

public final class ColorMath {

    public static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

    /**
     * Draws foreground over background. Example: opaque white over anything gives white; white at
     * alpha 0x80 over opaque black gives 0xFF808080.
     */
    public static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int a = 0xFF - (((0xFF - bgAlpha) * (0xFF - fgAlpha)) / 0xFF);
        int r = compositeComponent(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    private static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        if (a == 0) return 0;
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }

    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
