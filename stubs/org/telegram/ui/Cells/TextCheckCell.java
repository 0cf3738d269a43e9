/*
 * Stand-in for the host app's org.telegram.ui.Cells.TextCheckCell: a settings row with a title,
 * an optional value line under it and a switch at the end, and a divider line at its bottom when
 * asked for. It is at least 50dp high (64dp with a value) and grows with a title of several lines.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class TextCheckCell extends FrameLayout {
    public final TextView textView;
    public final TextView valueTextView;
    public final Switch checkBox;
    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public TextCheckCell(Context context) {
        super(context);
        setWillNotDraw(false);
        // The divider colour is fixed here, while the host's cell draws its divider with the
        // theme's divider paint.
        dividerPaint.setColor(0x1F000000);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        texts.setPadding(0, dp(12), 0, dp(12));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(0xFF222222);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(textView);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(0xFF8A8A8A);
        valueTextView.setVisibility(GONE);
        texts.addView(valueTextView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins are set as left and right, so they stay on the same sides in a right-to-left
        // layout, where the host's cell swaps them.
        textParams.setMargins(dp(21), 0, dp(70), 0);
        addView(texts, textParams);
        checkBox = new Switch(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        checkParams.setMarginEnd(dp(22));
        addView(checkBox, checkParams);
        setMinimumHeight(dp(50));
    }

    public void setTextAndCheck(CharSequence text, boolean checked, boolean divider) {
        textView.setText(text);
        valueTextView.setVisibility(GONE);
        checkBox.setChecked(checked);
        setMinimumHeight(dp(50));
        setDivider(divider);
    }

    public void setTextAndValueAndCheck(CharSequence text, CharSequence value, boolean checked, boolean multiline, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setVisibility(VISIBLE);
        valueTextView.setSingleLine(!multiline);
        checkBox.setChecked(checked);
        setMinimumHeight(dp(64));
        setDivider(divider);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    private void setDivider(boolean divider) {
        needDivider = divider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line always starts 20dp from the left edge, while the host's cell moves the 20dp
            // gap to the right end for right-to-left layouts.
            canvas.drawLine(dp(20), getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }

    private int dp(float value) {
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }
}
