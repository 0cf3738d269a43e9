/*
 * Base of the layout managers that place a RecyclerView's items. The RecyclerView it is attached to
 * stores itself in parent and its measured size in width and height; the paddings are the
 * parent's, or 0 while detached.
 */
package recycler;

import android.view.View;

public class LayoutBase {
    public View parent;
    public int width;
    public int height;

    public int getPaddingTop() {
        return parent != null ? parent.getPaddingTop() : 0;
    }

    public int getPaddingBottom() {
        return parent != null ? parent.getPaddingBottom() : 0;
    }

    public int getPaddingLeft() {
        return parent != null ? parent.getPaddingLeft() : 0;
    }

    public int getPaddingRight() {
        return parent != null ? parent.getPaddingRight() : 0;
    }
}
