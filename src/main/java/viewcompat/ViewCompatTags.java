/*
 * View-level compat state and the pre-callback step of key dispatch. viewStates is the one
 * per-view map (weak keys) that the helpers share.
 */
package viewcompat;

import android.view.KeyEvent;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatTags {
    public static final WeakHashMap<View, Object> viewStates = new WeakHashMap<>();

    /**
     * Offers a key the view tree left unhandled to unhandled-key listeners before the window
     * callback gets it. From API 28 the platform does this itself. Below it only views recorded
     * in UnhandledKeyTracker.viewsWithListeners carry such listeners, and this module records
     * none, so the key is never consumed here and dispatch goes on to the callback.
     */
    public static boolean dispatchBeforeCallback(View root, KeyEvent event) {
        return false;
    }
}
