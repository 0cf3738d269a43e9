/*
 * An AppCompatHelper that hands every callback to another AppCompatHelper; asWrapper() returns one
 * so any helper can be used where a HelperWrapper is expected.
 */
package app.compat;

import android.view.View;

import future.FutureState;
import future.ListenerNode;
import future.WaiterNode;

/**
 * The class is not final, so a subclass can override a single callback and still forward the rest
 * through these methods.
 */
public class HelperWrapper extends AppCompatHelper {
    /**
     * Every override below forwards to this helper with the same arguments in the same order and
     * returns its result unchanged; nothing is stored or checked here.
     */
    public final AppCompatHelper delegate;

    /**
     * The delegate is not checked, so a null one only fails, with a NullPointerException, at the
     * first forwarded call.
     */
    public HelperWrapper(AppCompatHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBegin() {
        delegate.onBegin();
    }

    @Override
    public void onEnd() {
        delegate.onEnd();
    }

    @Override
    public void onFlingVelocity(View view, float size, float size2) {
        delegate.onFlingVelocity(view, size, size2);
    }

    @Override
    public void onItemMoved(WaiterNode from, WaiterNode to) {
        delegate.onItemMoved(from, to);
    }

    @Override
    public void onItemSelected(WaiterNode waiter, Thread thread) {
        delegate.onItemSelected(waiter, thread);
    }

    @Override
    public void setEnabledState(boolean enabled) {
        delegate.setEnabledState(enabled);
    }

    @Override
    public void setVisibilityState(boolean visible) {
        delegate.setVisibilityState(visible);
    }

    /**
     * The boolean and int results come straight from the delegate; this class adds no default of
     * its own.
     */
    @Override
    public boolean canHandleAction(FutureState future, ListenerNode listener) {
        return delegate.canHandleAction(future, listener);
    }

    @Override
    public boolean handleEvent(FutureState future, Object oldValue, Object newValue) {
        return delegate.handleEvent(future, oldValue, newValue);
    }

    @Override
    public boolean canMoveItem(FutureState future, WaiterNode from, WaiterNode to) {
        return delegate.canMoveItem(future, from, to);
    }

    @Override
    public int getOffsetRange(View view, int pF11) {
        return delegate.getOffsetRange(view, pF11);
    }

    @Override
    public boolean canScrollView(View view, int pF11) {
        return delegate.canScrollView(view, pF11);
    }

    @Override
    public int getMaxOffset(View view, int pF11) {
        return delegate.getMaxOffset(view, pF11);
    }

    @Override
    public void onScrolled(View view, int size, int size2) {
        delegate.onScrolled(view, size, size2);
    }

    @Override
    public void onStateChanged(int position) {
        delegate.onStateChanged(position);
    }
}
