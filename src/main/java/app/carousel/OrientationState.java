/*
 * Which way a carousel scrolls (orientation 1 horizontally, 0 vertically) together with the layout
 * manager it measures. The content area spans the whole scrolling axis and keeps the paddings on
 * the other axis: the top and bottom paddings for a horizontal carousel, the left and right ones
 * for a vertical carousel.
 */
package app.carousel;

import recycler.LayoutBase;

public final class OrientationState {
    public final int orientation;
    public final LayoutBase layout;

    public OrientationState(int orientation, LayoutBase layout) {
        this.orientation = orientation;
        this.layout = layout;
    }
}
