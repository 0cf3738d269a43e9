/*
 * Hide update app: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.other;

public class HideUpdateApp {
    public static volatile boolean hooked;
}
