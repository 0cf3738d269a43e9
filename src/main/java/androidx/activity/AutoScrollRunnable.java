/*
 * A Runnable whose work is chosen by a kind number. Kind 9 is AutoScrollListener's animation
 * step: while the listener is scrolling it starts the ramp on the first run, cancels the list's
 * own touch handling once per gesture, scrolls the list by the ramp's delta and posts itself for
 * the next frame, until the ramp has finished or the list cannot move further that way.
 */
package androidx.activity;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.input.AutoScrollListener;
import app.input.ScrollState;

public final class AutoScrollRunnable implements Runnable {
    public final int kind;
    public final Object arg;

    public AutoScrollRunnable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                AutoScrollListener listener = (AutoScrollListener) this.arg;
                if (!listener.scrolling) {
                    return;
                }
                ScrollState state = listener.state;
                if (listener.active) {
                    listener.active = false;
                    state.start();
                }
                if (state.isFinished() || !listener.canScrollFurther()) {
                    listener.scrolling = false;
                    return;
                }
                // The list stops treating the held touch as its own press or fling once scrolling
                // takes over.
                if (listener.touchDown) {
                    listener.touchDown = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    listener.host.onTouchEvent(cancel);
                    cancel.recycle();
                }
                state.computeScrollDelta();
                listener.listView.scrollListBy(state.deltaY);
                listener.host.postOnAnimation(this);
                return;
            }
            default:
                throw new IllegalStateException("Unknown runnable kind " + this.kind);
        }
    }
}
