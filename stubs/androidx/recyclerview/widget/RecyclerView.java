/*
 * Stand-in for androidx's RecyclerView (the library is not on a reachable registry): only what the
 * module's decorations call. It keeps its layout manager, attaches it and hands it its measured
 * size, as the library does.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

import recycler.LayoutBase;

public class RecyclerView extends ViewGroup {
    private LayoutBase layout;

    public RecyclerView(Context context) {
        super(context);
    }

    public LayoutBase getLayoutManager() {
        return layout;
    }

    public void setLayoutManager(LayoutBase layout) {
        if (this.layout != null) {
            this.layout.parent = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.parent = this;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layout != null) {
            layout.width = getMeasuredWidth();
            layout.height = getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The stand-in holds no item views, so there is nothing to place.
    }
}
