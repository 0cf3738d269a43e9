/*
 * RadioRow: its height, what accessibility reports, and the radio's side in right-to-left layouts.
 */
package app.ui.cells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import app.compat.AppCompatHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.LocaleController;

@RunWith(RobolectricTestRunner.class)
public class RadioRowTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At density 2 each dp value doubles, so 50 becomes 100 px, 4 becomes 8 px and the radio
        // margin becomes 36 px.
        AppCompatHelper.density = 2.0f;
    }

    /**
     * The density and RTL settings are static, so they are reset here to keep them from leaking
     * into later tests.
     */
    @After
    public void tearDown() {
        AppCompatHelper.density = 1.0f;
        LocaleController.isRTL = false;
    }

    private static void measure(View v, int width) {
        // An exact width with an UNSPECIFIED height lets the row report its own natural height.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void rowIs50dpHighAndGrowsByTheSubtitleAnd4dp() {
        RadioRow row = new RadioRow(activity);
        row.titleView.setText("Fast");
        measure(row, 600);
        // With the subtitle still hidden, the row is 50 dp at density 2, which is 100 px.
        assertEquals(100, row.getMeasuredHeight());

        row.subtitleView.setText("Uses more data");
        row.subtitleView.setVisibility(View.VISIBLE);
        measure(row, 600);
        // A visible subtitle adds its own measured height plus 4 dp, which is 8 px.
        assertEquals(100 + 8 + row.subtitleView.getMeasuredHeight(), row.getMeasuredHeight());
    }

    @Test
    public void accessibilityReportsACheckableRadioButtonInTheRadiosState() {
        RadioRow row = new RadioRow(activity);
        // The radio's checked field is set directly, and the row's accessibility info is expected
        // to mirror it.
        row.radio.checked = true;
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        row.onInitializeAccessibilityNodeInfo(info);
        assertEquals("android.widget.RadioButton", info.getClassName());
        assertTrue(info.isCheckable());
        assertTrue(info.isChecked());
    }

    @Test
    public void rightToLeftPutsTheRadioOnTheRight() {
        // Gravity and margin are fixed when the row is built, so a new row is made after isRTL
        // changes.
        FrameLayout.LayoutParams ltr = (FrameLayout.LayoutParams) new RadioRow(activity).radio.getLayoutParams();
        assertEquals(Gravity.LEFT | Gravity.TOP, ltr.gravity);
        assertEquals(36, ltr.leftMargin);
        LocaleController.isRTL = true;
        FrameLayout.LayoutParams rtl = (FrameLayout.LayoutParams) new RadioRow(activity).radio.getLayoutParams();
        // In RTL the gravity flips to RIGHT, the 36 px margin moves to the right side, and the
        // left margin is 0.
        assertEquals(Gravity.RIGHT | Gravity.TOP, rtl.gravity);
        assertEquals(36, rtl.rightMargin);
        assertEquals(0, rtl.leftMargin);
    }
}
