/*
 * Disable profile swipe back: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.ui;

public class DisableProfileSwipeBack {
    public static volatile boolean hooked;
}
