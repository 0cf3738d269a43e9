/*
 * Styleable attribute arrays read with obtainStyledAttributes. lineHeightAttrs is the generated
 * LineHeightAppearance array: index 0 android:letterSpacing, index 1 android:lineHeight and index 2
 * the module's own lineHeight attribute.
 */
package styles;

import io.github.jalneria.televipx.R;

public final class StyleableAttrs {
    public static final int[] lineHeightAttrs = R.styleable.LineHeightAppearance;

    private StyleableAttrs() {
    }
}
