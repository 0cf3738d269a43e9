/*
 * Draws carousel keylines as debug lines across a RecyclerView, one per entry in items, at each
 * keyline's offset. items starts empty; the keylines are handed over by setting it. For each entry,
 * the layout manager's orientation state decides the line's axis and span. Padding is taken into
 * account on one axis depending on that state.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import io.github.jalneria.televipx.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import graphics.ColorBlend;

import recycler.DecorationBase;
import recycler.LayoutBase;

public final class CarouselDebugDecoration extends DecorationBase
{
    public final Paint paint;
    public List items;

    public CarouselDebugDecoration()
    {
        Paint paint = new Paint();
        this.paint = paint;
        List<KeylineItem> emptyList = new ArrayList();
        this.items = Collections.unmodifiableList(emptyList);
        paint.setStrokeWidth(5.0f);
        // Initial stroke and colour; onDraw replaces the width from a dimension resource on every
        // draw.
        paint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent)
    {
        int strokeWidthResId = R.dimen.m3_carousel_debug_keyline_width;
        float strokeWidth = parent.getResources().getDimension(strokeWidthResId);
        Paint paint = this.paint;
        paint.setStrokeWidth(strokeWidth);
        List<KeylineItem> currentKeylines = this.items;
        for (KeylineItem item : currentKeylines)
        {
            // The colour is reset for each keyline before drawing.
            paint.setColor(ColorBlend.blend(Color.MAGENTA, Color.BLUE, 0.0f));
            boolean isHorizontal = ((CarouselLayoutManager) parent.getLayoutManager()).isHorizontal();
            // When isHorizontal() is true, a vertical line at the keyline's x spans from the top
            // padding (0 for orientation 0) to the height, less the bottom padding when orientation
            // is not 0.
            if (isHorizontal)
            {
                OrientationState state = ((CarouselLayoutManager) parent.getLayoutManager()).orientationState;
                int itemPadding;
                switch (state.orientation)
                {
                    case 0:
                        itemPadding = 0;
                        break;

                    default:
                        itemPadding = state.layout.getPaddingTop();
                }
                state = ((CarouselLayoutManager) parent.getLayoutManager()).orientationState;
                LayoutBase layout = state.layout;
                int parentHeight;
                switch (state.orientation)
                {
                    case 0:
                        parentHeight = layout.height;
                        break;

                    default:
                        parentHeight = layout.height - layout.getPaddingBottom();
                }
                c.drawLine(item.locOffset, itemPadding, item.locOffset, parentHeight, paint);
                continue;
            }
            // Otherwise a horizontal line at the keyline's y runs from the left padding (only for
            // orientation 0) to the width, less the right padding for orientation 0.
            OrientationState state = ((CarouselLayoutManager) parent.getLayoutManager()).orientationState;
            int itemPadding;
            switch (state.orientation)
            {
                case 0:
                    itemPadding = state.layout.getPaddingLeft();
                    break;

                default:
                    itemPadding = 0;
            }
            state = ((CarouselLayoutManager) parent.getLayoutManager()).orientationState;
            LayoutBase layout = state.layout;
            int parentWidth;
            switch (state.orientation)
            {
                case 0:
                    parentWidth = layout.width - layout.getPaddingRight();
                    break;

                default:
                    parentWidth = layout.width;
            }
            c.drawLine(itemPadding, item.locOffset, parentWidth, item.locOffset, paint);
        }
    }
}
