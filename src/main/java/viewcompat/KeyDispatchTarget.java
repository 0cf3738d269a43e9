/*
 * Something that can run the default key dispatch of its window (an activity or dialog), used by
 * AppCompatHelper.dispatchKeyEventCompat.
 */
package viewcompat;

import android.view.KeyEvent;

public interface KeyDispatchTarget {
    boolean superDispatchKeyEvent(KeyEvent event);
}
