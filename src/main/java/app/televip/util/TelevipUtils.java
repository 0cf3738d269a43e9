/*
 * Shared helpers of the module. Host member and class names are resolved for the running client:
 * a name stays as it is unless the client's name map gives another, and the two keys that are not
 * real host names map to the overloads they stand for. Also a JSON parse, an argument guard and
 * the hook-status line of the diagnostics report.
 */
package app.televip.util;

import app.feature.resolve.ClientObfuscationCache;

import app.hook.HookRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class TelevipUtils {

    private TelevipUtils() {
    }

    /**
     * ("MessagesController", "storyEntitiesAllowed2") is the storyEntitiesAllowed(TLRPC$User)
     * overload and ("StoriesController", "hasStoriesPeer") the hasStories(long) one.
     */
    public static String resolveMethodName(String className, String name) {
        String mapped = ClientObfuscationCache.map("method", className, name);
        if (mapped != null) {
            return mapped;
        }
        if ("MessagesController".equals(className) && "storyEntitiesAllowed2".equals(name)) {
            return "storyEntitiesAllowed";
        }
        if ("StoriesController".equals(className) && "hasStoriesPeer".equals(name)) {
            return "hasStories";
        }
        return name;
    }

    public static String resolveFieldName(String className, String name) {
        String mapped = ClientObfuscationCache.map("field", className, name);
        return mapped != null ? mapped : name;
    }

    public static String resolveClassName(String className) {
        String mapped = ClientObfuscationCache.map("class", null, className);
        return mapped != null ? mapped : className;
    }

    /**
     * Throws JsonSyntaxException on malformed text.
     */
    public static JsonElement parseJsonString(String json) {
        return JsonParser.parseString(json);
    }

    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * One line per feature: its label, ON or OFF from its status flag, and the number of hooks its
     * group holds in HookRegistry, e.g. "Hide Phone: ON (2 hooks)".
     */
    public static void appendHookStatus(StringBuilder sb, String label, boolean flag, String group) {
        sb.append(label).append(": ").append(flag ? "ON" : "OFF")
            .append(" (").append(HookRegistry.count(group)).append(" hooks)\n");
    }
}
