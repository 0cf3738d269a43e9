/*
 * Wraps one epoch-millisecond value, as produced by TimeTable.interpolate, in an immutable object
 * with a single public field.
 */
package app.util;

/**
 * An immutable value returned by the {@link TimeTable} lookup.
 * <p>
 * {@link TimeTable#interpolate} fills the gaps between known table entries
 * with a best-guess timestamp based on neighbouring entries.
 * <p>
 * Stored value is the raw epoch-millisecond long coming from the interpolation
 * logic.
 */
public final class Timestamp {

    public final long millis;

    public Timestamp(long epochMillis) {
        this.millis = epochMillis;
    }

}
