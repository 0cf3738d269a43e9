/*
 * ContentReceiver: pasted clips replace the selection, plain-text pastes drop styles, and input
 * method content is handed back.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewcompat.ContentPayload;

@RunWith(RobolectricTestRunner.class)
public class ContentReceiverTest {
    private EditText edit;

    @Before
    public void setUp() {
        edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("abcd");
    }

    /**
     * The first text goes to the ClipData constructor and each further text is added as its own
     * item, so at least one text is required or texts[0] throws.
     */
    private static ClipData clip(CharSequence... texts) {
        ClipData clip = new ClipData(new ClipDescription("paste", new String[] {"text/plain"}), new ClipData.Item(texts[0]));
        for (int i = 1; i < texts.length; i++) clip.addItem(new ClipData.Item(texts[i]));
        return clip;
    }

    @Test
    public void pasteOfSeveralItemsReplacesSelectionThenAppendsEachOnANewLine() {
        // The anchor 3 sits after the focus 1, so the selection is "bc" given in reverse.
        Selection.setSelection(edit.getText(), 3, 1);
        // The second argument 1 and the third argument 0 are the values the style test treats as a
        // normal paste.
        ContentPayload payload = new ContentPayload(clip("X", "Y", "Z"), 1, 0);
        // A null result means the receiver consumed the payload. Tracing it, "bc" is replaced by
        // "X", then "\nY" and "\nZ" are added, which turns "abcd" into "aX\nY\nZd".
        assertNull(new ContentReceiver().onReceiveContent(edit, payload));
        assertEquals("aX\nY\nZd", edit.getText().toString());
    }

    @Test
    public void plainTextFlagDropsStylesWhileDefaultKeepsThem() {
        SpannableString bold = new SpannableString("B");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A collapsed cursor at 0 makes both pastes insert at the start of the text.
        Selection.setSelection(edit.getText(), 0);
        // With the third argument 1, the bold span is stripped from the pasted "B".
        new ContentReceiver().onReceiveContent(edit, new ContentPayload(clip(bold), 1, 1));
        assertEquals(0, edit.getText().getSpans(0, 5, StyleSpan.class).length);
        // With the third argument 0, the span is kept, so only the second "B" is bold and exactly
        // one StyleSpan remains in "BBabcd".
        new ContentReceiver().onReceiveContent(edit, new ContentPayload(clip(bold), 1, 0));
        assertEquals("BBabcd", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, 6, StyleSpan.class).length);
    }

    @Test
    public void inputMethodContentIsReturnedUntouched() {
        ContentPayload payload = new ContentPayload(clip("X"), 2, 0);
        // With 2 as the second argument, the same payload instance is returned and the text stays
        // "abcd".
        assertSame(payload, new ContentReceiver().onReceiveContent(edit, payload));
        assertEquals("abcd", edit.getText().toString());
    }
}
