/*
 * Stand-in for the host app's org.telegram.ui.Cells.TextSettingsCell: a 50dp settings row with a
 * title at the start, an optional value at the end, and a divider line at its bottom when asked
 * for.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TextSettingsCell extends FrameLayout {
    public final TextView textView;
    public final TextView valueTextView;
    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        setWillNotDraw(false);
        // The divider colour is fixed here, while the host's cell draws its divider with the
        // theme's divider paint.
        dividerPaint.setColor(0x1F000000);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(0xFF222222);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        textParams.setMarginStart(dp(21));
        addView(textView, textParams);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(0xFF2481CC);
        valueTextView.setSingleLine(true);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        valueParams.setMarginEnd(dp(21));
        addView(valueTextView, valueParams);
        setMinimumHeight(dp(50));
    }

    public void setText(CharSequence text, boolean divider) {
        textView.setText(text);
        valueTextView.setText(null);
        valueTextView.setVisibility(GONE);
        setDivider(divider);
    }

    /**
     * animated is ignored: the value changes at once.
     */
    public void setTextAndValue(CharSequence text, CharSequence value, boolean animated, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setVisibility(value != null ? VISIBLE : GONE);
        setDivider(divider);
    }

    private void setDivider(boolean divider) {
        needDivider = divider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line always starts 20dp from the left edge, while the host's cell moves the 20dp
            // gap to the right end in right-to-left layouts.
            canvas.drawLine(dp(20), getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }

    private int dp(float value) {
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }
}
