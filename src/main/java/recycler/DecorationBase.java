/*
 * Base of the decorations a RecyclerView draws over its content. onDraw receives the canvas and
 * the RecyclerView; the base draws nothing.
 */
package recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DecorationBase {
    public DecorationBase() {
    }

    public void onDraw(Canvas c, RecyclerView parent) {
    }
}
