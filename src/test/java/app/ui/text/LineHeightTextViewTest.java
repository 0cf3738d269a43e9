/*
 * LineHeightTextView takes the line height of a text appearance that has one and keeps its own
 * otherwise.
 */
package app.ui.text;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    // Framework text appearances: the first sets android:lineHeight to 20sp (20px at mdpi), the
    // second sets no line height.
    private int style(String name) {
        return ctx.getResources().getIdentifier(name, "style", "android");
    }

    @Test
    public void textAppearanceWithALineHeightSetsIt() {
        LineHeightTextView view = new LineHeightTextView(ctx, null, 0);
        view.setTextAppearance(ctx, style("Widget.Material.Notification.Text"));
        assertEquals(20, view.getLineHeight());
    }

    @Test
    public void textAppearanceWithoutALineHeightKeepsTheCurrentOne() {
        LineHeightTextView view = new LineHeightTextView(ctx, null, 0);
        view.setLineHeight(33);
        view.setTextAppearance(ctx, style("TextAppearance.Material.Notification"));
        assertEquals(33, view.getLineHeight());
    }
}
