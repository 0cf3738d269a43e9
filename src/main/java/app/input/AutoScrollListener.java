/*
 * Turns touches near a popup list's edges into signed auto-scroll velocities and starts a scroll
 * runnable when the list can still move that way. onTouch measures the touch against the touched
 * view, and computeVelocity converts each axis into a speed using computeEdgeFactor and an
 * accelerate curve. The resulting targets go into the shared ScrollState, which canScrollFurther
 * reads before any scroll starts. On release or cancel, advanceScroll records a stop point in
 * ScrollState. The scrolling, active and posted flags carry gesture state between these calls.
 */
package app.input;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import widget.PopupListView;

public final class AutoScrollListener implements View.OnTouchListener
{
    /**
     * Copied into delayMs, so the first scroll start of each gesture is posted this many
     * milliseconds late instead of running at once.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final AccelerateInterpolator interpolator;
    public final PopupListView host;
    public final ScrollState state;
    /**
     * Per-axis tuning: index 0 is horizontal and index 1 vertical, matching the axis onTouch
     * passes to computeVelocity.
     */
    public final float[] edgeRatio;
    public final float[] maxOffset;
    public final float[] speedScale;
    public final float[] minSpeed;
    public final float[] maxSpeed;
    public final int edgeMode;
    public final int delayMs;
    public androidx.activity.AutoScrollRunnable scrollRunnable;
    public boolean enabled;
    public boolean touchDown;
    public boolean posted;
    public boolean active;
    public final PopupListView listView;
    public boolean scrolling;

    public AutoScrollListener(PopupListView listView)
    {
        ScrollState state = new ScrollState();
        state.startTime = Long.MIN_VALUE;
        state.stopTime = -1L;
        state.deltaTime = 0L;
        this.state = state;
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[] { 0.0f, 0.0f };
        this.maxOffset = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        this.speedScale = new float[] { 0.0f, 0.0f };
        this.minSpeed = new float[] { 0.0f, 0.0f };
        this.maxSpeed = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        this.host = listView;
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;
        // Each dp value is scaled by density, rounded to whole pixels and divided by 1000; at
        // density 2.0 the maximum is 3150 / 1000 = 3.15 and the minimum below is 630 / 1000 =
        // 0.63.
        float scaledDp = 1575.0f * density;
        int scaledDpInt = (int) (scaledDp + 0.5f);
        float maxSpeed = scaledDpInt / 1000.0f;
        this.maxSpeed[0] = maxSpeed;
        this.maxSpeed[1] = maxSpeed;
        float minDp = 315.0f * density;
        int minDpInt = (int) (minDp + 0.5f);
        float minSpeed = minDpInt / 1000.0f;
        this.minSpeed[0] = minSpeed;
        this.minSpeed[1] = minSpeed;
        this.edgeMode = 1;
        this.maxOffset[0] = Float.MAX_VALUE;
        this.maxOffset[1] = Float.MAX_VALUE;
        // The edge zone is 20% of the touched view's size, so 200 px of a 1000 px view; maxOffset
        // of Float.MAX_VALUE leaves it uncapped.
        this.edgeRatio[0] = 0.2f;
        this.edgeRatio[1] = 0.2f;
        this.speedScale[0] = 0.001f;
        this.speedScale[1] = 0.001f;
        this.delayMs = AutoScrollListener.tapTimeout;
        state.rampUpDuration = 500;
        state.rampDownDuration = 500;
        this.listView = listView;
    }

    public static float clamp(float value, float min, float max)
    {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    /**
     * coordinate is the touch position, viewSize the touched view's size and hostSize the host's
     * size. The near edge pulls negative and the far edge (distance viewSize - coordinate) pulls
     * positive. The difference goes through the accelerate curve with its sign kept, is scaled by
     * speedScale * hostSize, and its magnitude is bounded by minSpeed and maxSpeed. At density 2
     * with viewSize = 1000, coordinate = 950 and hostSize = 1000, the far factor is
     * 1 - 50/200 = 0.75, the curve gives 0.5625, and that is raised to the 0.63 minimum.
     */
    public final float computeVelocity(int axis, float coordinate, float viewSize, float hostSize)
    {
        float edgeLen = this.edgeRatio[axis] * viewSize;
        float maxOff = this.maxOffset[axis];
        float baseOffset = 0.0f;
        float clamped = clamp(edgeLen, baseOffset, maxOff);
        float nearFactor = this.computeEdgeFactor(coordinate, clamped);
        float farFactor = this.computeEdgeFactor(viewSize - coordinate, clamped);
        float raw = farFactor - nearFactor;
        AccelerateInterpolator accel = this.interpolator;

        float adjusted;
        if (raw < 0.0f)
        {
            adjusted = clamp(-accel.getInterpolation(-raw), -1.0f, 1.0f);
        }
        else
        {
            if (raw > 0.0f)
            {
                float inter = accel.getInterpolation(raw);
                adjusted = clamp(inter, -1.0f, 1.0f);
            }
            else
            {
                adjusted = 0.0f;
            }
        }

        // Outside both edge zones the result stays exactly 0; without this return the clamp below
        // would lift it to minSpeed.
        if (adjusted == 0.0f) return 0.0f;

        float speedFactor = this.speedScale[axis];
        float minS = this.minSpeed[axis];
        float maxS = this.maxSpeed[axis];
        float base = speedFactor * hostSize;

        if (adjusted > 0.0f)
        {
            float scaled = adjusted * base;
            return clamp(scaled, minS, maxS);
        }
        else
        {
            return -clamp(-adjusted * base, minS, maxS);
        }
    }

    /**
     * Strength falls linearly from 1 at the edge to 0 at threshold, e.g. pos 50 with threshold 200
     * gives 0.75. A zero threshold returns 0 before any division.
     */
    public final float computeEdgeFactor(float pos, float threshold)
    {
        if (threshold == 0.0f) return 0.0f;

        switch (this.edgeMode)
        {
            case 0:
            case 1:
                if (!(pos < threshold)) break;
                // A negative position lies past this edge, outside the view; it keeps full
                // strength only in mode 1 while already scrolling.
                if (!(pos >= 0.0f))
                {
                    if (this.scrolling && this.edgeMode == 1)
                    {
                        return 1.0f;
                    }
                }
                else
                {
                    float ratio = pos / threshold;
                    return 1.0f - ratio;
                }
                break;

            case 2:
                // Mode 2 reacts only outside the view: pos -50 with threshold 200 gives 0.25.
                if (!(pos < 0.0f)) break;
                {
                    float ratio = pos / (-threshold);
                    return ratio;
                }

            default:
                break;
        }

        return 0.0f;
    }

    /**
     * While active is set, this only clears scrolling. Otherwise it stores the time since
     * startTime, bounded to 0..rampDownDuration, together with the current value and time as the
     * stop point.
     */
    public final void advanceScroll()
    {
        if (this.active)
        {
            this.scrolling = false;
            return;
        }

        long now = AnimationUtils.currentAnimationTimeMillis();
        ScrollState state = this.state;
        int delta = (int) (now - state.startTime);
        int rampDown = state.rampDownDuration;

        int clamped;
        if (delta > rampDown)
        {
            clamped = rampDown;
        }
        else
        {
            if (delta < 0) delta = 0;
            clamped = delta;
        }

        state.effectiveRampDown = clamped;
        state.stopValue = state.getValueAt(now);
        state.stopTime = now;
    }

    /**
     * Only the vertical target decides. A zero velocity gives 0/0 = NaN, which casts to int 0 and
     * returns false. Scrolling down needs items past the last visible one or a last child below
     * the list's bottom edge. Scrolling up needs a first position above 0 or a first child with a
     * negative top.
     */
    public final boolean canScrollFurther()
    {
        ScrollState state = this.state;
        float velY = state.targetVelocityY;
        float absY = Math.abs(velY);
        int sign = (int) (velY / absY);

        if (sign == 0) return false;

        PopupListView listView = this.listView;
        int total = listView.getCount();
        if (total == 0) return false;

        int visibleCount = listView.getChildCount();
        int firstPos = listView.getFirstVisiblePosition();

        if (sign > 0)
        {
            int lastPos = firstPos + visibleCount;
            if (lastPos < total)
                return true;

            android.view.View lastView = listView.getChildAt(visibleCount - 1);
            int lastBottom = lastView.getBottom();
            int lH = listView.getHeight();
            return lastBottom > lH;
        }

        if (sign < 0)
        {
            if (firstPos > 0)
                return true;

            android.view.View firstView = listView.getChildAt(0);
            return firstView.getTop() < 0;
        }

        return false;
    }

    @Override
    public final boolean onTouch(android.view.View v, MotionEvent event)
    {
        // Every path returns false, so the view still handles all events itself.
        if (!this.enabled) return false;

        int action = event.getActionMasked();

        // Masked actions: 0 down, 1 up, 2 move, 3 cancel; others are ignored. Down clears posted,
        // so a new gesture gets the start delay again.
        if (action != MotionEvent.ACTION_DOWN)
        {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            {
                this.advanceScroll();
                return false;
            }
            if (action != MotionEvent.ACTION_MOVE)
            {
                return false;
            }
        }
        else
        {
            this.touchDown = true;
            this.posted = false;
        }

        float x = event.getX();
        float w = v.getWidth();
        PopupListView host = this.host;
        float hostW = host.getWidth();
        float velX = this.computeVelocity(0, x, w, hostW);

        float y = event.getY();
        float h = v.getHeight();
        float hostH = host.getHeight();
        float velY = this.computeVelocity(1, y, h, hostH);

        ScrollState state = this.state;
        state.targetVelocityX = velX;
        state.targetVelocityY = velY;

        // Once scrolling, moves only refresh the targets in ScrollState.
        if (this.scrolling) return false;

        boolean can = this.canScrollFurther();
        if (!can) return false;

        if (this.scrollRunnable == null)
        {
            this.scrollRunnable = new androidx.activity.AutoScrollRunnable(9, this);
        }

        this.scrolling = true;
        this.active = true;

        int delay = this.delayMs;
        // Only the first start after a down is posted on the host's animation timeline; later
        // starts, or a zero delay, run at once.
        if (!this.posted && delay > 0)
        {
            Runnable r = this.scrollRunnable;
            host.postOnAnimationDelayed(r, delay);
        }
        else
        {
            this.scrollRunnable.run();
        }

        this.posted = true;
        return false;
    }
}
