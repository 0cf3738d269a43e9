/*
 * The round radio button of a choice row. The ring is drawn with the shared strokePaint in a
 * colour that moves from color to checkedColor as progress goes from 0 to 1, and the inner dot,
 * drawn with the shared paint, grows with progress. The shared paints are made once by the first
 * RadioRow. size is the button's diameter in pixels.
 */
package io.github.jalneria.televipx.virtuals.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import graphics.ColorBlend;

public class RadioButton extends View {
    public static Paint strokePaint, paint, eraserPaint;
    public int size;
    public boolean checked;
    public int color;
    public int checkedColor;
    private float progress;

    public RadioButton(Context context) {
        super(context);
    }

    public void setSize(int px) {
        if (size != px) {
            size = px;
            invalidate();
        }
    }

    public void setProgress(float value) {
        if (progress != value) {
            progress = value;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int c = ColorBlend.blend(color, checkedColor, progress);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = strokePaint.getStrokeWidth();
        float radius = size / 2f - stroke / 2f;
        strokePaint.setColor(c);
        canvas.drawCircle(cx, cy, radius, strokePaint);
        if (progress > 0) {
            paint.setColor(c);
            // At progress 1 the dot leaves a ring-wide gap inside the ring.
            canvas.drawCircle(cx, cy, (radius - stroke * 1.5f) * progress, paint);
        }
    }
}
