/*
 * Reads theme attributes. resolveBoolean looks the attribute up in the context's theme through
 * AttrResolver, following references, and returns its value when it is a boolean; otherwise, or
 * when the theme does not set it, the given default.
 */
package attrs;

import android.content.Context;
import android.util.TypedValue;

public final class LayoutParamsFactory {
    private LayoutParamsFactory() {
    }

    public static boolean resolveBoolean(Context context, int attr, boolean def) {
        TypedValue value = AttrResolver.resolve(context, attr);
        return value != null && value.type == TypedValue.TYPE_INT_BOOLEAN ? value.data != 0 : def;
    }
}
