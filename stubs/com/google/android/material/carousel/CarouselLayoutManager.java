/*
 * Stand-in for Material's CarouselLayoutManager (the library is not on a reachable registry): only
 * what CarouselDebugDecoration reads. q is its orientation state; A0() tells whether the carousel
 * scrolls horizontally.
 */
package com.google.android.material.carousel;

import app.carousel.OrientationState;

import recycler.LayoutBase;

public class CarouselLayoutManager extends LayoutBase {
    public final OrientationState q;

    public CarouselLayoutManager(boolean horizontal) {
        this.q = new OrientationState(horizontal ? 1 : 0, this);
    }

    public boolean A0() {
        return q.orientation == 1;
    }
}
