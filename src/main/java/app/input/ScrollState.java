/*
 * Time-based ramp for AutoScrollListener's edge scrolling. start() begins a ramp-up of
 * rampUpDuration ms; a stop point (stopTime, stopValue, effectiveRampDown) starts the ramp-down,
 * and the scroll is finished once the ramp-down has run out. computeScrollDelta turns the ramp value
 * and the time since the last step into a pixel delta from the target velocity (pixels per ms).
 */
package app.input;

import android.view.animation.AnimationUtils;

public final class ScrollState {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public float stopValue;
    public float targetVelocityX;
    public float targetVelocityY;
    public int deltaY;

    public void start() {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.stopTime = -1L;
        this.deltaTime = this.startTime;
        this.stopValue = 0.5f;
        this.deltaY = 0;
    }

    public boolean isFinished() {
        return this.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > this.stopTime + this.effectiveRampDown;
    }

    /**
     * 0 before the start; rises to 0.5 over rampUpDuration while not stopped; after the stop point
     * it goes from 1 - stopValue towards 1 over effectiveRampDown.
     */
    public float getValueAt(long now) {
        if (now < this.startTime) {
            return 0.0f;
        }
        if (this.stopTime < 0 || now < this.stopTime) {
            return 0.5f * AutoScrollListener.clamp((now - this.startTime) / (float) this.rampUpDuration, 0.0f, 1.0f);
        }
        return (1.0f - this.stopValue) + this.stopValue
                * AutoScrollListener.clamp((now - this.stopTime) / (float) this.effectiveRampDown, 0.0f, 1.0f);
    }

    /**
     * The ramp value v is shaped as 4v(1 - v), which peaks at full speed in the middle of the ramp
     * (v = 0.5) and falls to 0 at its ends.
     */
    public void computeScrollDelta() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = getValueAt(now);
        float scale = -4.0f * value * value + 4.0f * value;
        long elapsed = now - this.deltaTime;
        this.deltaTime = now;
        this.deltaY = (int) (elapsed * scale * this.targetVelocityY);
    }
}
