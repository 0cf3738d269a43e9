/*
 * Stand-in for the host app's org.telegram.ui.Cells.HeaderCell: the bold, accent-coloured title
 * of a settings section.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HeaderCell extends FrameLayout {
    public final TextView textView;

    public HeaderCell(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The colour is fixed in this stub, while the host's header cell takes its colour from the
        // current theme.
        textView.setTextColor(0xFF3A8BD0);
        textView.setSingleLine(true);
        textView.setPadding((int) (21 * density), (int) (15 * density), (int) (21 * density), (int) (8 * density));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
