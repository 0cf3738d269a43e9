/*
 * Parameter lists of hooked methods for the running client. loadParameter reads the "params"
 * section of the client's name map (ClientObfuscationCache); resolveArgs gives the list for a
 * method key, or the caller's default types when the map has none, followed by the callback, as
 * the trailing arguments HookInstaller.hookNamed takes.
 */
package app.feature.resolve;

import callback.HookCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import lookup.ClassFinder;

public final class ParamResolver {

    public static final ParamResolver INSTANCE = new ParamResolver();

    /** Method key to the class names of its parameters; empty until loadParameter runs. */
    private volatile Map<String, String[]> params = new HashMap<>();

    public void loadParameter() {
        Map<String, String[]> loaded = new HashMap<>();
        JsonObject data = ClientObfuscationCache.getObfuscationData();
        if (data != null && data.has("params")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("params").entrySet()) {
                JsonArray names = e.getValue().getAsJsonArray();
                String[] list = new String[names.size()];
                for (int i = 0; i < list.length; i++) {
                    list[i] = names.get(i).getAsString();
                }
                loaded.put(e.getKey(), list);
            }
        }
        params = loaded;
    }

    /**
     * A class of the map that cannot be loaded stays null in the list, so hooking it fails.
     */
    public static Object[] resolveArgs(String key, Class<?>[] defaultTypes, HookCallback callback) {
        String[] names = INSTANCE.params.get(key);
        Class<?>[] types = defaultTypes;
        if (names != null) {
            types = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) {
                types[i] = ClassFinder.findClass(names[i]);
            }
        }
        Object[] args = new Object[types.length + 1];
        System.arraycopy(types, 0, args, 0, types.length);
        args[types.length] = callback;
        return args;
    }
}
