/*
 * Declares an abstract class with no members or behaviour.
 */
package io.github.jalneria.televipx.features.ghostMode;

public abstract class HideStoryRead {}
