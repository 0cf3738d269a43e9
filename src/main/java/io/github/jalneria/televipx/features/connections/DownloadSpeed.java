/*
 * Download speed boost: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.connections;

public class DownloadSpeed {
    public static volatile boolean hooked;
}
