/*
 * Applies a line height taken from a text appearance style, on top of the base class's own text
 * appearance handling. setTextAppearance reads the style through StyleableAttrs.lineHeightAttrs
 * and passes indices 1 and 2 to resolveDimensionPixelSize. That method returns the first index
 * giving a non-negative pixel size, resolving theme attribute references along the way. A negative
 * result leaves the current line height unchanged.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import io.github.jalneria.televipx.R;

import j.BaseTextView;

import styles.StyleableAttrs;

import attrs.LayoutParamsFactory;

public final class LineHeightTextView extends BaseTextView {

    // Returns the first non-negative dimension among the given indices, following theme attribute references.
    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int... idArray) {
        // -1 means nothing was found yet; the loop stops at the first index that yields 0 or more,
        // so earlier indices take priority over later ones.
        int result = -1;
        int index = 0;
        while (index < idArray.length && result < 0) {
            int id = idArray[index];
            TypedValue outValue = new TypedValue();
            // An absent value or a plain dimension is read directly; a TYPE_ATTRIBUTE reference is
            // instead looked up in the current theme, with outValue.data as the referenced
            // attribute id.
            if (!typedArray.getValue(id, outValue) || outValue.type != TypedValue.TYPE_ATTRIBUTE) {
                result = typedArray.getDimensionPixelSize(id, -1);
            } else {
                TypedArray referencedArray = context.getTheme().obtainStyledAttributes(new int[]{outValue.data});
                result = referencedArray.getDimensionPixelSize(0, -1);
                referencedArray.recycle();
            }
            ++index;
        }
        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        // The whole step is skipped when LayoutParamsFactory.resolveBoolean returns false; its
        // default here is true.
        if (LayoutParamsFactory.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray array = context.getTheme().obtainStyledAttributes(resId, StyleableAttrs.lineHeightAttrs);
            // References are resolved against the view's own context, not the context passed in.
            int lineHeight = resolveDimensionPixelSize(this.getContext(), array, 1, 2);
            array.recycle();
            if (lineHeight >= 0) {
                this.setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
