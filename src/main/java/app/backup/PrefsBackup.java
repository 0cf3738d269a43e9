/*
 * Exports SharedPreferences values as a versioned JSON document and imports that document back
 * into a SharedPreferences editor. Export wraps each preference as an object holding a type tag
 * "t" and a value "v", then writes the tree through the shared Gson serializer. Import validates
 * the root, the schema version and the prefs object, parses every entry into a map, and only then
 * writes them in one editor batch. Both sides skip keys that start with "__local_ts_".
 */
package app.backup;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.televip.util.TelevipUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PrefsBackup {

    @SuppressWarnings("unchecked")
    public static String exportPrefs(Map<String, ?> rawPrefs) {
        JsonObject root = new JsonObject();

        root.addProperty("schemaVersion", 1);
        root.addProperty("app", "TeleVip X");
        root.addProperty("exportedAt", System.currentTimeMillis());

        JsonObject prefsObj = new JsonObject();
        if (rawPrefs != null) {
            for (Map.Entry<String, ?> entry : rawPrefs.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();

                // Null keys or values, and local-timestamp keys, are left out of the backup.
                if (key == null || val == null) continue;
                if (key.startsWith("__local_ts_")) continue;

                JsonObject entryObj = new JsonObject();

                // Only booleans, ints, longs and strings are exported, tagged b, i, l and s; other
                // types such as floats or string sets are skipped. For example, an Integer 5
                // becomes {"t":"i","v":5}.
                if (val instanceof Boolean) {
                    entryObj.addProperty("t", "b");
                    entryObj.addProperty("v", (Boolean) val);
                } else if (val instanceof Integer) {
                    entryObj.addProperty("t", "i");
                    entryObj.addProperty("v", (Integer) val);
                } else if (val instanceof Long) {
                    entryObj.addProperty("t", "l");
                    entryObj.addProperty("v", (Long) val);
                } else if (val instanceof String) {
                    entryObj.addProperty("t", "s");
                    entryObj.addProperty("v", (String) val);
                } else {
                    continue;
                }

                prefsObj.add(key, entryObj);
            }
        }

        root.add("prefs", prefsObj);

        // Compact JSON, HTML-safe, with null members omitted; an I/O failure surfaces as
        // JsonIOException.
        return serializer.toJson(root);
    }

    /**
     * Returns the number of preferences written, not counting the remote_updated_at stamp. Keys
     * absent from the backup keep their current values, because nothing is cleared.
     */
    public static int importPrefs(String json, SharedPreferences prefs) {
        if (json == null || json.trim().isEmpty())
            throw new IllegalArgumentException("Empty backup payload");

        JsonElement rootEl = TelevipUtils.parseJsonString(json);
        if (!(rootEl instanceof JsonObject)) {
            throw new IllegalArgumentException("Invalid JSON root");
        }

        JsonObject root = rootEl.getAsJsonObject();

        // A missing schemaVersion reads as -1 and is rejected like any version other than 1.
        int schema = root.has("schemaVersion")
                ? root.get("schemaVersion").getAsInt()
                : -1;
        if (schema != 1) {
            throw new IllegalArgumentException("Unsupported backup schemaVersion: " + schema);
        }

        JsonObject prefsObj = null;
        if (root.has("prefs")) {
            JsonElement pEl = root.get("prefs");
            if (pEl instanceof JsonObject) {
                prefsObj = (JsonObject) pEl;
            }
        }
        if (prefsObj == null) throw new IllegalArgumentException("Missing 'prefs' object in backup");

        // All entries are parsed before the editor is opened, so a conversion error, such as getAsInt
        // on a non-number, throws before any preference is changed. Entries that are not objects,
        // lack t or v, or carry an unknown tag are skipped.
        Map<String, Object> parsed = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : prefsObj.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.startsWith("__local_ts_")) continue;
            JsonElement el = entry.getValue();
            if (!(el instanceof JsonObject)) continue;

            JsonObject obj = el.getAsJsonObject();
            if (!obj.has("t") || !obj.has("v")) continue;

            String t = obj.get("t").getAsString();
            switch (t) {
                case "b":
                    parsed.put(key, obj.get("v").getAsBoolean());
                    break;
                case "i":
                    parsed.put(key, obj.get("v").getAsInt());
                    break;
                case "l":
                    parsed.put(key, obj.get("v").getAsLong());
                    break;
                case "s":
                    parsed.put(key, obj.get("v").getAsString());
                    break;
                default:
                    break;
            }
        }

        int applied = 0;
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> entry : parsed.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val instanceof Boolean) {
                editor.putBoolean(key, (Boolean) val);
                applied++;
            } else if (val instanceof Integer) {
                editor.putInt(key, (Integer) val);
                applied++;
            } else if (val instanceof Long) {
                editor.putLong(key, (Long) val);
                applied++;
            } else if (val instanceof String) {
                editor.putString(key, (String) val);
                applied++;
            }
        }
        // The import is stamped with the current time. apply() saves the whole batch
        // asynchronously.
        editor.putLong("remote_updated_at", System.currentTimeMillis());
        editor.apply();
        return applied;
    }

    /**
     * A default Gson: no custom adapters, default field naming and number strategies.
     */
    public static final Gson serializer = new Gson();

}
