/*
 * Stand-in for Material's CarouselLayoutManager (the library is not on a reachable registry): only
 * what CarouselDebugDecoration reads: its orientation state, and whether the carousel scrolls
 * horizontally.
 */
package com.google.android.material.carousel;

import app.carousel.OrientationState;

import recycler.LayoutBase;

public class CarouselLayoutManager extends LayoutBase {
    public final OrientationState orientationState;

    public CarouselLayoutManager(boolean horizontal) {
        this.orientationState = new OrientationState(horizontal ? 1 : 0, this);
    }

    public boolean isHorizontal() {
        return orientationState.orientation == 1;
    }
}
