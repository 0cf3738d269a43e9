/*
 * The TextView base of the module's text views. LineHeightTextView builds on it and overrides
 * setTextAppearance to add the line height of the applied text appearance.
 */
package j;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BaseTextView extends TextView {
    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
