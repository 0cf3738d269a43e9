/*
 * Edge-effect call available on every supported API level: a pull without a consumed amount.
 */
package textcompat;

import android.widget.EdgeEffect;

public final class EdgeEffectApi21 {
    public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        effect.onPull(deltaDistance, displacement);
    }
}
