/*
 * Keeps every hook the module has placed, each under the group of the feature that placed it: the
 * simple name of the top-level class that declares the callback (HidePhone$1 gives "HidePhone").
 * unhookAll(group) removes that feature's hooks from the framework and from the list. stats counts
 * failures per hook tag: a hook that could not be placed, or a call in which its callback threw.
 * module is the framework handle given to the module's entry, and generation counts how often the
 * module was loaded in this process.
 */
package app.hook;

import hookframework.HookFramework;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HookRegistry {

    public static volatile HookFramework.Framework module;
    public static volatile int generation;
    public static final List<ActiveHook> activeHooks = new CopyOnWriteArrayList<>();
    public static final Map<String, HookStats> stats = new ConcurrentHashMap<>();

    private HookRegistry() {
    }

    /** One placed hook: the group of the feature that placed it and the handle that removes it. */
    public static final class ActiveHook {
        public final String group;
        final HookFramework.Unhooker unhooker;

        public ActiveHook(String group, HookFramework.Unhooker unhooker) {
            this.group = group;
            this.unhooker = unhooker;
        }
    }

    public static final class HookStats {
        public final AtomicInteger failureCount = new AtomicInteger();
    }

    /**
     * For an anonymous or nested callback class, the simple name of its outermost class.
     */
    public static String groupOf(Object callback) {
        Class<?> c = callback.getClass();
        while (c.getEnclosingClass() != null) {
            c = c.getEnclosingClass();
        }
        return c.getSimpleName();
    }

    public static void register(ActiveHook hook) {
        activeHooks.add(hook);
    }

    public static void recordFailure(String tag) {
        stats.computeIfAbsent(tag, t -> new HookStats()).failureCount.incrementAndGet();
    }

    public static int count(String group) {
        int n = 0;
        for (ActiveHook h : activeHooks) {
            if (h.group.equals(group)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Does nothing for a group without hooks, so calling it twice is harmless.
     */
    public static void unhookAll(String group) {
        for (ActiveHook h : activeHooks) {
            if (h.group.equals(group)) {
                h.unhooker.unhook();
                activeHooks.remove(h);
            }
        }
    }
}
