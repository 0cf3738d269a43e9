/*
 * Ghost mode / sponsored block: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.ghostMode;

public class GhostMode {
    public static volatile boolean hooked;
}
