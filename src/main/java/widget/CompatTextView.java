/*
 * A plain TextView under the name the text compat helpers take (AppCompatHelper.getTextMetricsParams).
 */
package widget;

import android.content.Context;
import android.widget.TextView;

public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
