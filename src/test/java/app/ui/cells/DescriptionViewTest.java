/*
 * DescriptionView measures to its parent's width and the lines its text needs.
 */
package app.ui.cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Real text measuring, so the text wraps.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DescriptionViewTest {
    @Test
    public void takesTheParentsWidthAndAsManyLinesAsTheTextNeeds() {
        DescriptionView view = new DescriptionView(RuntimeEnvironment.getApplication());
        // About 420 characters of text wrap at 300 px into more than three lines under native text
        // measuring.
        view.getTextView().setText("Hidden chats keep their unread marks and typing status to themselves. ".repeat(6));
        // The height spec is AT_MOST 40, yet the view is expected to grow past 40 to the full
        // height of its wrapped TextView.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertTrue(view.getTextView().getLineCount() > 3);
        assertEquals(view.getTextView().getMeasuredHeight(), view.getMeasuredHeight());
        assertTrue(view.getMeasuredHeight() > 40);
    }
}
