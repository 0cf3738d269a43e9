/*
 * Resolves a theme attribute of a context to its TypedValue, either as null when the theme does
 * not set it or as an error naming the component that needs it.
 */
package attrs;

import android.content.Context;
import android.util.TypedValue;

public final class AttrResolver {

    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    public static TypedValue resolveOrThrow(int attr, Context context, String componentName) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(componentName + " requires a value for the "
                    + context.getResources().getResourceName(attr) + " attribute to be set in your app theme.");
        }
        return value;
    }
}
