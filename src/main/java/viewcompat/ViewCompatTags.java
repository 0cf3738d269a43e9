/*
 * The pre-callback step of key dispatch.
 */
package viewcompat;

import android.view.KeyEvent;
import android.view.View;

public final class ViewCompatTags {
    /**
     * Offers a key the view tree left unhandled to unhandled-key listeners before the window
     * callback gets it. From API 28 the platform does this itself. Below it only views that
     * registered such listeners carry them, and this module registers none, so the key is never
     * consumed here and dispatch goes on to the callback.
     */
    public static boolean dispatchBeforeCallback(View root, KeyEvent event) {
        return false;
    }
}
