/*
 * MessageTimeModifier through the host's ChatMessageCell.measureTime: the "ID n" prefix (none for
 * id 0) with the widths widened by the prefix, the red deleted marker in styles 0, 1 and 2 in
 * place of the ID, no change with both settings off, and no hook after disable.
 */
package io.github.jalneria.televipx.features.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.backup.FeatureSettings;
import app.compat.AppCompatHelper;
import app.hook.HookRegistry;

import hookframework.TestFrameworks;

import locale.LocaleStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ChatMessageCell;

@RunWith(RobolectricTestRunner.class)
public class MessageTimeModifierTest {

    @Before
    public void setUp() {
        TestFrameworks.attach();
        // Only the ID prefix is on and the deleted marker off, so the first test sees the prefix
        // alone.
        MessageTimeModifier.instance.disable();
        FeatureSettings.showIdSetting.enabled = true;
        FeatureSettings.deletedMarkerSetting.enabled = false;
    }

    @After
    public void tearDown() {
        MessageTimeModifier.instance.disable();
    }

    /**
     * The fixed date keeps the time string identical across measures, so labels can be compared
     * with the plain one; flags are passed through, and the marker test passes 0x80000000 to get
     * the marker.
     */
    private static ChatMessageCell measure(int id, int flags) {
        TLRPC.Message message = new TLRPC.Message();
        message.id = id;
        message.flags = flags;
        message.date = 1700000000;
        ChatMessageCell cell = new ChatMessageCell(RuntimeEnvironment.getApplication());
        cell.measureTime(new MessageObject(message));
        return cell;
    }

    @Test
    public void idPrefixWidensTheLabel() {
        // Measured before enabling, to give the plain label and widths the hooked ones are
        // compared with.
        ChatMessageCell plain = measure(42, 0);
        String time = plain.currentTimeString.toString();
        MessageTimeModifier.instance.enable();

        ChatMessageCell cell = measure(42, 0);
        assertEquals("ID 42 " + time, cell.currentTimeString.toString());
        // The prefix width is rounded up; if "ID 42 " measured 30.2 pixels, both timeTextWidth and
        // timeWidth would grow by 31.
        int w = (int) Math.ceil(Theme.chat_timePaint.measureText("ID 42 "));
        assertEquals(plain.timeTextWidth + w, cell.timeTextWidth);
        assertEquals(plain.timeWidth + w, cell.timeWidth);
        // Id 0 gets no prefix, so its label equals the plain time.
        assertEquals(time, measure(0, 0).currentTimeString.toString());

        FeatureSettings.showIdSetting.enabled = false;
        // The setting is read at each measure, so switching it off removes the prefix without
        // disabling the feature.
        assertEquals(time, measure(42, 0).currentTimeString.toString());

        FeatureSettings.showIdSetting.enabled = true;
        MessageTimeModifier.instance.disable();
        assertEquals(time, measure(42, 0).currentTimeString.toString());
        assertEquals(0, HookRegistry.count("MessageTimeModifier"));
    }

    @Test
    public void deletedMarkerStylesReplaceTheId() {
        FeatureSettings.deletedMarkerSetting.enabled = true;
        MessageTimeModifier.instance.enable();
        // Id 0 without the flag carries neither prefix nor marker, which gives the bare time for
        // the expected labels.
        String time = measure(0, 0).currentTimeString.toString();
        String deleted = LocaleStrings.get("Deleted");
        // Style 0 expects the localised word, style 1 the symbol alone and style 2 the symbol
        // followed by the word.
        String[] markers = {deleted, "\uD83D\uDDD1", "\uD83D\uDDD1 " + deleted};
        for (int style = 0; style < 3; style++) {
            AppCompatHelper.putIntPref("DeletedMarkerStyle", style);
            Spanned label = (Spanned) measure(7, 0x80000000).currentTimeString;
            assertEquals(markers[style] + " " + time, label.toString());
            // The first colour span is red and ends at the marker's length, so only the marker is
            // coloured and the time after it keeps its own colour.
            ForegroundColorSpan red = label.getSpans(0, label.length(), ForegroundColorSpan.class)[0];
            assertEquals(Color.rgb(255, 0, 0), red.getForegroundColor());
            assertEquals(markers[style].length(), label.getSpanEnd(red));
        }
        // Without the flag the ID prefix comes back, so the marker replaces the ID only on flagged
        // messages.
        assertTrue(measure(7, 0).currentTimeString.toString().startsWith("ID 7 "));
    }
}
