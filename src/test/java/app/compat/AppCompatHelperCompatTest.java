/*
 * AppCompatHelper's compat helpers: focus geometry, insets types, number and JSON guards,
 * colours, dialog ids, key-event dispatch and text helpers.
 */
package app.compat;

import static app.compat.AppCompatHelper.*;
import static android.view.View.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import messages.MessageHolder;
import widget.CompatTextView;

import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;

@RunWith(RobolectricTestRunner.class)
public class AppCompatHelperCompatTest {
    private static final Rect SRC = new Rect(100, 100, 200, 200);

    @Test
    public void focusGeometryPerDirection() {
        // A left candidate must lie wholly left of SRC. 150 to 250 overlaps SRC, so it does not
        // count.
        assertTrue(isCandidateInDirection(FOCUS_LEFT, SRC, new Rect(20, 100, 90, 200)));
        assertFalse(isCandidateInDirection(FOCUS_LEFT, SRC, new Rect(150, 100, 250, 200)));
        assertTrue(isCandidateInDirection(FOCUS_RIGHT, SRC, new Rect(210, 100, 260, 200)));
        assertTrue(isCandidateInDirection(FOCUS_DOWN, SRC, new Rect(100, 230, 200, 260)));
        // The gap up is SRC's top 100 minus the candidate's bottom 60, which is 40. The
        // overlapping candidate on the right gives 0, not minus 50.
        assertEquals(40, getGapInDirection(FOCUS_UP, SRC, new Rect(100, 0, 200, 60)));
        assertEquals(0, getGapInDirection(FOCUS_RIGHT, SRC, new Rect(150, 100, 250, 200)));
        Rect source = new Rect(0, 500, 100, 600);
        // The candidate directly above, 50 away, beats the offset one. The one 400 away loses to
        // it.
        assertTrue(isBestCandidate(FOCUS_UP, source, new Rect(0, 400, 100, 450), new Rect(200, 300, 300, 480)));
        assertFalse(isBestCandidate(FOCUS_UP, source, new Rect(0, 0, 100, 100), new Rect(200, 300, 300, 480)));
        // Going up, the distance is measured across: the candidate's centre x is 100 and the
        // source's is 50, so the result is 50.
        assertEquals(50, getCenterDistance(FOCUS_UP, new Rect(0, 500, 100, 600), new Rect(80, 0, 120, 10)));
        // FOCUS_FORWARD, FOCUS_BACKWARD, 0 and 3 are not among the four directions, so each helper
        // throws.
        for (ThrowingRunnable bad : new ThrowingRunnable[]{
                () -> isCandidateInDirection(FOCUS_FORWARD, SRC, SRC), () -> getGapInDirection(0, SRC, SRC),
                () -> isBestCandidate(FOCUS_BACKWARD, SRC, SRC, SRC), () -> getCenterDistance(3, SRC, SRC)}) {
            assertThrows(IllegalArgumentException.class, bad);
        }
    }

    @Test
    public void insetsTypeIndexNeedsOneBit() {
        // 16 is 1 << 4, so its index is 4. 3 has two bits set and is rejected with the exact
        // message.
        assertEquals(4, indexOfInsetsType(16));
        assertEquals("type needs to be >= FIRST and <= LAST, type=3",
                assertThrows(IllegalArgumentException.class, () -> indexOfInsetsType(3)).getMessage());
    }

    @Test
    public void numberAndJsonGuards() {
        assertEquals("1.5", parseBigDecimal("1.5").toString());
        // Both inputs are valid decimal syntax, but the huge exponent and the 10,001-digit string
        // are still refused.
        assertThrows(NumberFormatException.class, () -> parseBigDecimal("1E-10000"));
        assertThrows(NumberFormatException.class, () -> parseBigDecimal("1".repeat(10_001)));
        // Empty input gives JsonNull instead of an error, while a truncated object throws.
        assertSame(JsonNull.INSTANCE, parseJson(new JsonReader(new StringReader(""))));
        assertEquals(1, parseJson(new JsonReader(new StringReader("{\"a\":1}"))).getAsJsonObject().get("a").getAsInt());
        assertThrows(JsonSyntaxException.class, () -> parseJson(new JsonReader(new StringReader("{"))));
    }

    @Test
    public void colourHelpers() {
        assertTrue(isLightColor(0xFFFFFFFF));
        assertFalse(isLightColor(0xFF808080));
        // 0 is transparent black, so it is not light.
        assertFalse(isLightColor(0));
        // White at alpha 0xC8 (200) scaled by 0.5 covers 200/255 × 0.5 of black, and 255 × that is
        // 100 (0x64) per channel.
        assertEquals(0xFF646464, layer(0xFF000000, 0xC8FFFFFF, 0.5f));
    }

    @Test
    public void dialogIdOfHostMessage() {
        TLRPC.Message message = new TLRPC.Message();
        // The negative id checks that getDialogId passes the host message's value through
        // unchanged.
        message.dialog_id = -100L;
        MessageHolder holder = new MessageHolder();
        holder.messageObject = new MessageObject(message);
        assertEquals(-100L, getDialogId(holder));
    }

    @Test
    public void keyEventReachesActivityViewThroughDispatcher() {
        // setup() takes the activity through resume, so it has a window to dispatch keys into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<KeyEvent> seen = new ArrayList<>();
        View view = new View(activity);
        view.setFocusableInTouchMode(true);
        // The listener returns add's true, so the view consumes the key.
        view.setOnKeyListener((v, code, e) -> seen.add(e));
        activity.setContentView(view);
        view.requestFocus();
        ShadowLooper.idleMainLooper();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);

        // The dispatcher sends the key into the window's own dispatch. The focused view's listener
        // consumes it, so the result is true and seen holds exactly this event.
        assertTrue(dispatchKeyEventCompat(e -> activity.getWindow().superDispatchKeyEvent(e), view, activity, down));
        assertEquals(List.of(down), seen);
        // With no dispatcher, the call reports the key as unhandled.
        assertFalse(dispatchKeyEventCompat(null, view, activity, down));
        // No unhandled-key listeners are registered, so nothing consumes the key.
        assertFalse(handleUnhandledKeyEvent(view, down));
        assertSame(activity, getActivity());
    }

    @Test
    public void textHelpers() {
        CompatTextView view = new CompatTextView(RuntimeEnvironment.getApplication());
        view.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        assertEquals(Layout.BREAK_STRATEGY_HIGH_QUALITY, getTextMetricsParams(view).breakStrategy);
        // Asking for the font's natural height plus 5 sets exactly 5 of extra line spacing.
        setLineHeight(view, view.getPaint().getFontMetricsInt(null) + 5);
        assertEquals(5f, view.getLineSpacingExtra(), 0f);
        assertThrows(IllegalArgumentException.class, () -> setLastBaselineToBottomHeight(view, -1));
        EditorInfo info = new EditorInfo();
        // The text is stored in the extras under the compat key, here with selection 1 to 2.
        putSurroundingText(info, "abc", 1, 2);
        assertEquals("abc", info.extras.getCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT").toString());
    }
}
