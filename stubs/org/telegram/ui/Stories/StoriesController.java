/*
 * Stand-in for the host app's org.telegram.ui.Stories.StoriesController: the dialogs that have
 * active stories. hasStories() and hasStories(long) pass through the hooking framework stand-in,
 * so hooks placed on them take effect.
 */
package org.telegram.ui.Stories;

import hookframework.HookFramework;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StoriesController {
    public final Set<Long> dialogsWithStories = ConcurrentHashMap.newKeySet();

    /** Whether any dialog has stories, i.e. the story row is shown. */
    public boolean hasStories() {
        return (Boolean) HookFramework.call(StoriesController.class, this, "hasStories", new Class<?>[0],
                new Object[0], a -> !dialogsWithStories.isEmpty());
    }

    public boolean hasStories(long dialogId) {
        return (Boolean) HookFramework.call(StoriesController.class, this, "hasStories", new Class<?>[]{long.class},
                new Object[]{dialogId}, a -> dialogsWithStories.contains((Long) a[0]));
    }
}
