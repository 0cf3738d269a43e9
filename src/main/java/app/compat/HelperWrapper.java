/*
 * An AppCompatHelper that hands every callback to another AppCompatHelper; asWrapper() returns one
 * so any helper can be used where a HelperWrapper is expected.
 */
package app.compat;

import android.view.View;

import future.FutureState;
import future.ListenerNode;
import future.WaiterNode;

public class HelperWrapper extends AppCompatHelper {
    public final AppCompatHelper delegate;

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
    public void onItemMoved(WaiterNode pFrom, WaiterNode pTo) {
        delegate.onItemMoved(pFrom, pTo);
    }

    @Override
    public void onItemSelected(WaiterNode pTargetAction, Thread argument) {
        delegate.onItemSelected(pTargetAction, argument);
    }

    @Override
    public void setEnabledState(boolean pIsLeftRight) {
        delegate.setEnabledState(pIsLeftRight);
    }

    @Override
    public void setVisibilityState(boolean consumed) {
        delegate.setVisibilityState(consumed);
    }

    @Override
    public boolean canHandleAction(FutureState pTargetAction, ListenerNode action) {
        return delegate.canHandleAction(pTargetAction, action);
    }

    @Override
    public boolean handleEvent(FutureState delta, Object oldIndex, Object newIndex) {
        return delegate.handleEvent(delta, oldIndex, newIndex);
    }

    @Override
    public boolean canMoveItem(FutureState pTargetAction, WaiterNode pFrom, WaiterNode pTo) {
        return delegate.canMoveItem(pTargetAction, pFrom, pTo);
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
