/*
 * Edge-effect calls added in API 31: a pull that reports how much of it the stretch consumed, and
 * the current stretch distance.
 */
package textcompat;

import android.widget.EdgeEffect;

public final class EdgeEffectApi31 {
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        return effect.onPullDistance(deltaDistance, displacement);
    }

    public static float getDistance(EdgeEffect effect) {
        return effect.getDistance();
    }
}
