/*
 * A feature that hooks the host: enable places its hooks (once, however often it is called) and
 * disable removes them again.
 */
package io.github.jalneria.televipx.features;

public interface FeatureModule {
    void enable();

    void disable();
}
