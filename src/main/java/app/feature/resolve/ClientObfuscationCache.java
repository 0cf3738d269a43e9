/*
 * The running client's name map. A client whose host classes and members carry other names ships
 * a JSON asset in the module archive, assets/clients/<host package>.json:
 *   {"class": {"<plain class name>": "<name>"},
 *    "method": {"<short class>": {"<plain method>": "<name>"}},
 *    "field": {"<short class>": {"<plain field>": "<name>"}},
 *    "params": {"<method key>": ["<parameter class>", ...]},
 *    "r8": true}
 * "r8" marks a map whose names were found by scanning an R8-shrunk client (the "R8 + DexKit" mode
 * of the diagnostics). The asset is read once the host package and the module archive path are
 * known; without one every name stays as it is. No such asset ships with the module.
 */
package app.feature.resolve;

import app.compat.AppCompatHelper;

import app.televip.util.TelevipUtils;

import app.util.AssetReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ClientObfuscationCache {

    private static volatile JsonObject data;
    private static volatile boolean loaded;

    private ClientObfuscationCache() {
    }

    /**
     * Null while no map is loaded for the running client.
     */
    public static JsonObject getObfuscationData() {
        if (!loaded && AppCompatHelper.hostPackageName != null && AppCompatHelper.modulePath != null) {
            loaded = true;
            String json = AssetReader.readAsset("assets/clients/" + AppCompatHelper.hostPackageName + ".json", false);
            data = json != null ? TelevipUtils.parseJsonString(json).getAsJsonObject() : null;
        }
        return data;
    }

    public static boolean isR8Shrunk() {
        JsonObject d = getObfuscationData();
        return d != null && d.has("r8") && d.get("r8").getAsBoolean();
    }

    /**
     * kind is "class", "method" or "field"; cls is the short class name (null for "class").
     * Returns the client's name, or null when the map has none.
     */
    public static String map(String kind, String cls, String name) {
        JsonObject d = getObfuscationData();
        if (d == null || !d.has(kind)) {
            return null;
        }
        JsonObject names = d.getAsJsonObject(kind);
        if (cls != null) {
            if (!names.has(cls)) {
                return null;
            }
            names = names.getAsJsonObject(cls);
        }
        JsonElement mapped = names.get(name);
        return mapped != null ? mapped.getAsString() : null;
    }
}
