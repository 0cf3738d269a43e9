/*
 * Exports SharedPreferences values as a versioned JSON document and imports that document back
 * into a SharedPreferences editor. Export wraps each preference as an object holding a type tag
 * "t" and a value "v", then writes the tree through the shared serializer built in the static
 * block. Import validates the root, the schema version and the prefs object, parses every entry
 * into a map, and only then writes them in one editor batch. Both sides skip keys that start with
 * "__local_ts_".
 */
package app.backup;

import android.content.SharedPreferences;

import androidx.emoji2.text.w_2;
import androidx.fragment.app.r0_2;

import compat.FieldNaming;
import compat.JsonMap;
import compat.JsonScalar;
import compat.JsonSerializer;
import compat.JsonValue;
import compat.JsonWriteException;
import compat.NumberReadStrategy;
import compat.ObjectNumberStrategy;

import jsonext.TypeSupport;

import jsonstream.JsonOutput;

import jsonutil.FieldFilter;
import jsonutil.OrderedTreeMap;

import app.televip.util.TelevipUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class PrefsBackup {

    @SuppressWarnings("unchecked")
    public static String exportPrefs(Map<String, ?> rawPrefs) {
        JsonMap root = new JsonMap();

        root.addNumber("schemaVersion", 1);
        root.addString("app", "TeleVip X");
        root.addNumber("exportedAt", System.currentTimeMillis());

        JsonMap prefsObj = new JsonMap();
        if (rawPrefs != null) {
            for (Map.Entry<String, ?> entry : rawPrefs.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();

                // Null keys or values, and local-timestamp keys, are left out of the backup.
                if (key == null || val == null) continue;
                if (key.startsWith("__local_ts_")) continue;

                JsonMap entryObj = new JsonMap();

                // Only booleans, ints, longs and strings are exported, tagged b, i, l and s; other
                // types such as floats or string sets are skipped. For example, an Integer 5
                // becomes {"t":"i","v":5}.
                if (val instanceof Boolean) {
                    entryObj.addString("t", "b");
                    Boolean flag = (Boolean) val;
                    JsonScalar boolPrim = new JsonScalar(flag);
                    entryObj.members.put("v", boolPrim);
                } else if (val instanceof Integer) {
                    entryObj.addString("t", "i");
                    entryObj.addNumber("v", (Integer) val);
                } else if (val instanceof Long) {
                    entryObj.addString("t", "l");
                    entryObj.addNumber("v", (Long) val);
                } else if (val instanceof String) {
                    entryObj.addString("t", "s");
                    entryObj.addString("v", (String) val);
                } else {
                    continue;
                }

                prefsObj.members.put(key, entryObj);
            }
        }

        root.members.put("prefs", prefsObj);

        JsonSerializer json = serializer;
        StringBuilder builder = new StringBuilder();
        // The JSON is written into a StringBuilder with strictness 2 and null members omitted. Any
        // IOException is rethrown wrapped in JsonWriteException.
        try {
            if (false) {
                throw (IOException) null;
            }
            r0_2 appendableWriter = new r0_2(builder);
            JsonOutput output = new JsonOutput(appendableWriter);
            output.setFormatting(json.formatting);
            output.htmlSafe = json.htmlSafe;
            output.strictness = 2;
            output.serializeNulls = false;
            json.write(root, output);
        } catch (IOException e) {
            throw new JsonWriteException(e);
        }
        return builder.toString();
    }

    /**
     * Returns the number of preferences written, not counting the remote_updated_at stamp. Keys
     * absent from the backup keep their current values, because nothing is cleared.
     */
    public static int importPrefs(String json, SharedPreferences prefs) {
        if (json == null || json.trim().isEmpty())
            throw new IllegalArgumentException("Empty backup payload");

        JsonValue rootEl = TelevipUtils.parseJsonString(json);
        if (!(rootEl instanceof JsonMap)) {
            throw new IllegalArgumentException("Invalid JSON root");
        }

        JsonMap root = rootEl.asMap();
        OrderedTreeMap rootMap = root.members;

        // A missing schemaVersion reads as -1 and is rejected like any version other than 1.
        int schema = rootMap.containsKey("schemaVersion")
                ? root.get("schemaVersion").asInt()
                : -1;
        if (schema != 1) {
            throw new IllegalArgumentException(w_2.e("Unsupported backup schemaVersion: ", schema));
        }

        JsonMap prefsObj = null;
        if (rootMap.containsKey("prefs")) {
            JsonValue pEl = root.get("prefs");
            if (pEl instanceof JsonMap) {
                prefsObj = (JsonMap) rootMap.get("prefs");
            }
        }
        if (prefsObj == null) throw new IllegalArgumentException("Missing 'prefs' object in backup");

        // All entries are parsed before the editor is opened, so a conversion error, such as asInt
        // on a non-number, throws before any preference is changed. Entries that are not objects,
        // lack t or v, or carry an unknown tag are skipped.
        Map<String, Object> parsed = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonValue> entry : prefsObj.members.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.startsWith("__local_ts_")) continue;
            JsonValue el = entry.getValue();
            if (!(el instanceof JsonMap)) continue;

            JsonMap obj = ((JsonValue) entry.getValue()).asMap();
            OrderedTreeMap objMap = obj.members;
            if (!objMap.containsKey("t") || !objMap.containsKey("v")) continue;

            String t = obj.get("t").asString();
            switch (t) {
                case "b":
                    parsed.put(key, obj.get("v").asBoolean());
                    break;
                case "i":
                    parsed.put(key, obj.get("v").asInt());
                    break;
                case "l":
                    parsed.put(key, obj.get("v").asLong());
                    break;
                case "s":
                    parsed.put(key, obj.get("v").asString());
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

    public static final JsonSerializer serializer;

    static {
        // The serializer uses default field filtering, naming and number strategies with no custom
        // adapters. Adapter lists are combined in reverse registration order, the plain ones
        // before the hierarchy ones.
        FieldFilter filter = FieldFilter.DEFAULT;
        HashMap adapterMap = new HashMap<>();
        ArrayList adapters = new ArrayList<>();
        ArrayList hierarchyAdapters = new ArrayList<>();
        ObjectNumberStrategy objectStrategy = JsonSerializer.defaultObjectStrategy;
        NumberReadStrategy numberStrategy = JsonSerializer.defaultNumberStrategy;
        ArrayDeque strategies = new ArrayDeque<>();
        FieldNaming naming = FieldNaming.DEFAULT;
        Objects.requireNonNull(naming);
        int size = adapters.size();
        int capacity = hierarchyAdapters.size() + size + 3;
        ArrayList allAdapters = new ArrayList<>(capacity);
        allAdapters.addAll(adapters);
        Collections.reverse(allAdapters);
        ArrayList reversedHierarchy = new ArrayList<>(hierarchyAdapters);
        Collections.reverse(reversedHierarchy);
        allAdapters.addAll(reversedHierarchy);
        boolean typeSupport = TypeSupport.enabled;
        HashMap adapterMapCopy = new HashMap<>(adapterMap);
        new ArrayList<>(adapters);
        new ArrayList<>(hierarchyAdapters);
        new ArrayList<>(strategies);
        serializer = new JsonSerializer(filter, adapterMapCopy, naming, allAdapters, objectStrategy, numberStrategy);
    }

}
