/*
 * One run of text in a word diff together with its kind: 1 unchanged, 2 deleted, 3 inserted.
 * TextDiff builds these and turns each into one styled span.
 */
package app.util;

public final class TextSegment {
    public final String text;
    public final int type;

    public TextSegment(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
