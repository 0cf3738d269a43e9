/*
 * Per-view bookkeeping for unhandled-key listeners before API 28, kept in a view tag by
 * AppCompatHelper.handleUnhandledKeyEvent: which views carry listeners, which view captured each
 * key code on key down, and the last event seen (held weakly, to skip a repeated delivery).
 */
package viewcompat;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class UnhandledKeyTracker {
    public WeakHashMap<View, Boolean> listenerViews;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastEvent;
}
