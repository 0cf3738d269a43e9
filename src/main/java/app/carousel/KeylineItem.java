/*
 * One keyline of a carousel: the position, in pixels along the scrolling axis, where an item of a
 * given size is laid out. CarouselDebugDecoration draws a line at each keyline's offset.
 */
package app.carousel;

public final class KeylineItem {
    public final float locOffset;

    public KeylineItem(float locOffset) {
        this.locOffset = locOffset;
    }
}
