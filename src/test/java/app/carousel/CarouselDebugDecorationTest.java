/*
 * CarouselDebugDecoration draws one line per keyline at its offset, spanning the carousel inside
 * its padding, for both orientations.
 */
package app.carousel;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * NATIVE graphics makes the Canvas really draw into the bitmap, so getPixel sees the lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarouselDebugDecorationTest {
    private static Bitmap draw(boolean horizontal) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        // The padding is left 10, top 20, right 30 and bottom 40. In the 200 by 150 view, lines
        // therefore span y 20 to 110 when horizontal and x 10 to 170 when vertical.
        rv.setPadding(10, 20, 30, 40);
        rv.setLayoutManager(new CarouselLayoutManager(horizontal));
        // The exact 200 by 150 size matches the bitmap, so view coordinates are pixel indices.
        rv.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        CarouselDebugDecoration decoration = new CarouselDebugDecoration();
        // The .5 offsets run each line through the centre of pixel 50 or 120, so those exact
        // pixels read pure magenta.
        decoration.items = Arrays.asList(new KeylineItem(50.5f), new KeylineItem(120.5f));
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is all 0, so any non-zero pixel came from onDraw.
        decoration.onDraw(new Canvas(bitmap), rv);
        return bitmap;
    }

    @Test
    public void horizontalCarouselDrawsAMagentaLineAtEachKeylineBetweenTopAndBottomPadding() {
        Bitmap b = draw(true);
        assertEquals(Color.MAGENTA, b.getPixel(50, 60));
        assertEquals(Color.MAGENTA, b.getPixel(120, 100));
        // Column 85 lies between the two keylines. y 10 lies above the top padding (20) and y 120
        // below the bottom edge (110), so all three stay empty.
        assertEquals(0, b.getPixel(85, 60));
        assertEquals(0, b.getPixel(50, 10));
        assertEquals(0, b.getPixel(50, 120));
    }

    @Test
    public void verticalCarouselDrawsAcrossBetweenLeftAndRightPadding() {
        Bitmap b = draw(false);
        assertEquals(Color.MAGENTA, b.getPixel(100, 50));
        assertEquals(Color.MAGENTA, b.getPixel(100, 120));
        // x 5 lies left of the padding at 10, x 185 right of the edge at 170, and row 85 between
        // the keylines.
        assertEquals(0, b.getPixel(5, 50));
        assertEquals(0, b.getPixel(185, 50));
        assertEquals(0, b.getPixel(100, 85));
    }
}
