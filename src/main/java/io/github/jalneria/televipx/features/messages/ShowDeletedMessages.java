/*
 * Show deleted messages: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.messages;

public class ShowDeletedMessages {
    public static volatile boolean hooked;
}
