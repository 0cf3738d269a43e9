/*
 * The ghost-mode badge shown in a chat's action bar: one solid ghost silhouette (round head, body
 * with a wavy hem) filling its bounds. It is drawn with a single Paint, so a colour filter set on
 * the drawable (PerChatPrivacyDialog tints it with SRC_IN) colours the whole shape. Its intrinsic
 * size is 20dp square, the room a 28dp badge with 4dp padding leaves.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.compat.AppCompatHelper;

public final class BadgeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BadgeDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = b.left;
        float top = b.top;
        float bottom = b.bottom;
        path.reset();
        // Head: the upper half of a circle as wide as the bounds.
        path.arcTo(new RectF(left, top, left + w, top + w), 180F, 180F, true);
        // Body down to the hem, which zig-zags up and down three times from right to left.
        path.lineTo(left + w, bottom);
        float step = w / 6F;
        for (int i = 1; i <= 6; i++) {
            path.lineTo(left + w - step * i, i % 2 == 1 ? bottom - step : bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return AppCompatHelper.dpToPx(20.0F);
    }

    @Override
    public int getIntrinsicHeight() {
        return AppCompatHelper.dpToPx(20.0F);
    }
}
