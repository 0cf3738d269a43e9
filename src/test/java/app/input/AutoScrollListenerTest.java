/*
 * AutoScrollListener (AutoScrollRunnable kind 9): holding a touch in an edge zone scrolls the list
 * towards that edge until it ends; other touches, and a release before the start delay, do not
 * scroll.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import widget.PopupListView;

// Robolectric's running choreographer moves the clock frame by frame while the scroll step keeps
// posting itself, so once the start delay has passed one idle runs the whole scroll until it stops.
@RunWith(RobolectricTestRunner.class)
public class AutoScrollListenerTest {
    /** Past the start delay (the tap timeout, 100 ms). */
    private static final long START = 200;
    private PopupListView list;
    private AutoScrollListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] rows = new String[100];
        for (int i = 0; i < rows.length; i++) rows[i] = "row " + i;
        list = new PopupListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        listener = new AutoScrollListener(list);
        listener.enabled = true;
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0);
        listener.onTouch(list, e);
        e.recycle();
    }

    @Test
    public void holdingAtBottomEdgeScrollsDownToTheEndAndStops() {
        touch(MotionEvent.ACTION_DOWN, list.getHeight() - 3);
        assertTrue(listener.scrolling);
        ShadowLooper.idleMainLooper(START, TimeUnit.MILLISECONDS);
        assertEquals(99, list.getLastVisiblePosition());
        assertEquals(list.getHeight(), list.getChildAt(list.getChildCount() - 1).getBottom());
        assertFalse(listener.scrolling);
    }

    @Test
    public void holdingAtTopEdgeScrollsUpToTheStart() {
        list.setSelection(50);
        ShadowLooper.idleMainLooper();
        touch(MotionEvent.ACTION_DOWN, 3);
        ShadowLooper.idleMainLooper(START, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getTop());
    }

    @Test
    public void touchOutsideTheEdgeZonesOrTowardsTheStartDoesNotScroll() {
        touch(MotionEvent.ACTION_DOWN, list.getHeight() / 2f);
        assertFalse(listener.scrolling);
        touch(MotionEvent.ACTION_MOVE, 3);
        assertFalse(listener.scrolling);
        ShadowLooper.idleMainLooper(START, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getChildAt(0).getTop());
    }

    @Test
    public void releaseBeforeTheDelayedStartCancelsIt() {
        touch(MotionEvent.ACTION_DOWN, list.getHeight() - 3);
        touch(MotionEvent.ACTION_UP, list.getHeight() - 3);
        ShadowLooper.idleMainLooper(START, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getTop());
    }
}
