/*
 * TextDiff marks deleted and inserted words, and handles equal, null and over-limit texts.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDiffTest {

    /** Renders the diff with [-deleted-] and {+inserted+} marks taken from the spans. */
    private static String marked(Spanned s) {
        // Goes from the last span back to the first and inserts each end mark before its start
        // mark. When spans come in text order, this keeps the offsets of spans not yet handled
        // valid.
        StringBuilder out = new StringBuilder(s.toString());
        Object[] spans = s.getSpans(0, s.length(), Object.class);
        for (int k = spans.length - 1; k >= 0; k--) {
            Object span = spans[k];
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            if (span instanceof StrikethroughSpan) {
                out.insert(end, "-]").insert(start, "[-");
            } else if (span instanceof StyleSpan) {
                out.insert(end, "+}").insert(start, "{+");
            }
        }
        return out.toString();
    }

    @Test
    public void diffWordsMarksDeletedAndInsertedWords() {
        Spanned diff = TextDiff.diffWords("the quick fox", "the slow fox jumps");
        // "quick" is struck out and "slow" inserted in its place, "the" and "fox" are unchanged,
        // and " jumps" is inserted at the end.
        assertEquals("the [-quick-]{+slow+} fox{+ jumps+}", marked(diff));
        ForegroundColorSpan[] colours = diff.getSpans(0, diff.length(), ForegroundColorSpan.class);
        // There are three colour spans, one on the deleted "quick" and one on each inserted run,
        // "slow" and " jumps". The first colour is the deleted one, the second the first inserted
        // one.
        assertEquals(3, colours.length);
        assertEquals(0xFFE53935, colours[0].getForegroundColor());
        assertEquals(0xFF43A047, colours[1].getForegroundColor());
    }

    @Test
    public void equalNullAndOverLimitTexts() {
        // Equal texts get no spans at all.
        assertEquals("same text", marked(TextDiff.diffWords("same text", "same text")));
        // A null new text marks the whole old text as deleted.
        assertEquals("[-gone now-]", marked(TextDiff.diffWords("gone now", null)));
        // Builds 201 words, "w" followed by 200 more. Past the limit, the diff marks the whole old
        // text deleted and the whole new text inserted, with no word-by-word comparison.
        StringBuilder words = new StringBuilder("w");
        for (int k = 0; k < 200; k++) {
            words.append(" w");
        }
        String old = words.toString();
        assertEquals("[-" + old + "-]{+" + old + " x+}", marked(TextDiff.diffWords(old, old + " x")));
    }
}
