/*
 * Immutable row of saved message text with its count and date.
 */
package o2;

public final class CachedMessage {
    public final int count;
    public final String text;
    public final long date;

    public CachedMessage(int count, String text, long date) {
        this.count = count;
        this.text = text;
        this.date = date;
    }
}
