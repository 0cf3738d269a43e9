/*
 * A full-width block of small secondary-coloured text, used as a description under settings. The
 * view always takes the parent's width, while its height follows the wrapped text.
 */
package app.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.compat.AppCompatHelper;
import app.televip.util.TelevipUtils;

import layout.LayoutParamsFactory;

public final class DescriptionView extends FrameLayout {
    public final TextView textView;
    public DescriptionView(Context ctx) {
        super(ctx); setBackgroundColor(TelevipUtils.getSurfaceColor());
        textView = new TextView(ctx); textView.setTextColor(TelevipUtils.getSecondaryTextColor());
        // Adds 2dp between lines on top of the normal spacing. The multiplier of 1.0 leaves the
        // font's own spacing unchanged.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13); textView.setLineSpacing(AppCompatHelper.dpToPx(2), 1.0f);
        textView.setGravity(Gravity.START); textView.setPadding(AppCompatHelper.dpToPx(4), AppCompatHelper.dpToPx(10), AppCompatHelper.dpToPx(4), AppCompatHelper.dpToPx(14));
        // 12dp side offsets from the frame edges.
        addView(textView, LayoutParamsFactory.create(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.START, 12, 0, 12));
    }
    public TextView getTextView() { return textView; }
    /**
     * Width is forced exact to the parent's size. Height is measured UNSPECIFIED, so the text can
     * wrap to as many lines as it needs and the parent's height limit is ignored.
     */
    @Override public final void onMeasure(int w, int h) { super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(w), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); }
}
