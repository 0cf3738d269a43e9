/*
 * Secret media save: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.media;

public class SecretMediaSave {
    public static volatile boolean installed;
}
