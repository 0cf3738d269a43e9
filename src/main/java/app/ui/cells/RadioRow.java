/*
 * A single-choice row with a radio button, a one-line title and an optional subtitle, all mirrored
 * for right-to-left layouts. Its height is fixed at 50dp, or 50dp plus the subtitle and a 4dp gap
 * when the subtitle is visible. It reports itself to accessibility services as a checkable radio
 * button.
 */
package app.ui.cells;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.compat.AppCompatHelper;
import app.televip.util.TelevipUtils;
import app.ui.toggle.TelegramReflector;

import io.github.jalneria.televipx.virtuals.ui.Components.RadioButton;

import layout.LayoutParamsFactory;

public final class RadioRow extends FrameLayout {
    /**
     * rowHeight is in dp and is converted to pixels only in onMeasure.
     */
    public final RadioButton radio; public final TextView titleView, subtitleView; public final int rowHeight = 50;
    public RadioRow(Activity act) {
        super(act);
        radio = new RadioButton(act); radio.size = AppCompatHelper.dpToPx(16);
        // Shared paints are created once for all radio buttons
        if (RadioButton.strokePaint == null) {
            RadioButton.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); RadioButton.strokePaint.setStrokeWidth(AppCompatHelper.dpToPx(2));
            RadioButton.strokePaint.setStyle(Paint.Style.STROKE);
            RadioButton.paint = new Paint(Paint.ANTI_ALIAS_FLAG); RadioButton.eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLEAR transfer mode makes this paint erase pixels instead of drawing colour.
            RadioButton.eraserPaint.setColor(0); RadioButton.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // Called after the size field is assigned, so the pixel size set through setSize is the
        // one in effect.
        radio.setSize(AppCompatHelper.dpToPx(20));
        // The 18 offset swaps sides so the radio sits at the leading edge in either direction.
        addView(radio, LayoutParamsFactory.create(22, 22, (TelegramReflector.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, TelegramReflector.isRtl() ? 0 : 18, 14, TelegramReflector.isRtl() ? 18 : 0));
        titleView = new TextView(act); titleView.setTextColor(TelevipUtils.getPrimaryTextColor());
        // Single-line mode keeps long titles from growing the fixed-height row.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); titleView.setLines(1); titleView.setMaxLines(1);
        titleView.setSingleLine(true); titleView.setGravity((TelegramReflector.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The 51 offset on the leading side leaves room for the radio button beside the title.
        addView(titleView, LayoutParamsFactory.create(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (TelegramReflector.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, TelegramReflector.isRtl() ? 21 : 51, 13, TelegramReflector.isRtl() ? 51 : 21));
        subtitleView = new TextView(act); subtitleView.setTextColor(TelevipUtils.getPrimaryTextColor());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14); subtitleView.setGravity((TelegramReflector.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        subtitleView.setVisibility(GONE);
        // Uses the same horizontal offsets as the title, but starts at 37 instead of 13 so it sits
        // under the title.
        addView(subtitleView, LayoutParamsFactory.create(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (TelegramReflector.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, TelegramReflector.isRtl() ? 21 : 51, 37, TelegramReflector.isRtl() ? 51 : 21));
    }
    @Override public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) { 
        super.onInitializeAccessibilityNodeInfo(info); 
        // The checked state is read from radio.checked each time the node is built, so it stays
        // current without extra notifications.
        info.setClassName("android.widget.RadioButton"); info.setCheckable(true); info.setChecked(radio.checked); 
    }
    @Override public final void onMeasure(int w, int h) {
        if (subtitleView.getVisibility() == VISIBLE)
            subtitleView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(w) - AppCompatHelper.dpToPx(72), View.MeasureSpec.EXACTLY), h);
        int heightSize = AppCompatHelper.dpToPx(rowHeight);
        // Example: a 40px subtitle on a density-2 screen gives 100 + 8 + 40 = 148px. Without a
        // subtitle the row stays at exactly 100px.
        int extraH = (subtitleView.getVisibility() == VISIBLE) ? AppCompatHelper.dpToPx(4) + subtitleView.getMeasuredHeight() : 0;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(w), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightSize + extraH, View.MeasureSpec.EXACTLY));
    }
}
