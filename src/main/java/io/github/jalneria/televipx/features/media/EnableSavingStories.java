/*
 * Enable saving stories: only the status flag that the diagnostics report reads.
 * This build places no hooks for it, so the flag stays false.
 */
package io.github.jalneria.televipx.features.media;

public class EnableSavingStories {
    public static volatile boolean installed;
}
