/*
 * The module's own strings. They ship with the module as JSON tables in its archive,
 * assets/strings/<language>.json, one object of key to text; English (en.json) has every key.
 * A key is looked up in the table of the host app's language (read from its LocaleController,
 * kept in controller), then in English, and is shown as itself when neither has it. A plural is
 * stored as key_one and key_other, and format fills a text's %-placeholders.
 */
package locale;

import app.ui.toggle.TelegramReflector;
import app.util.AssetReader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocaleStrings {
    /**
     * Wraps the host's LocaleController; null until the module's start sets it.
     */
    public static volatile TelegramReflector controller;

    /**
     * Tables by language, read on first use; a language without a table maps to an empty one.
     */
    private static final Map<String, Map<String, String>> tables = new ConcurrentHashMap<>();

    private LocaleStrings() {
    }

    /**
     * Drops the tables read so far and reads the English one again.
     */
    public static void init() {
        tables.clear();
        table("en");
    }

    public static String get(String key) {
        String text = lookup(key);
        return text != null ? text : key;
    }

    /**
     * English plural rule: count 1 takes key_one, every other count key_other; the text gets the
     * count for its placeholder, e.g. "3 chats".
     */
    public static String getQuantityString(String key, int count) {
        String text = lookup(key + (count == 1 ? "_one" : "_other"));
        return String.format(locale(), text != null ? text : get(key), count);
    }

    public static String format(String key, Object... args) {
        return String.format(locale(), get(key), args);
    }

    private static String lookup(String key) {
        String text = table(locale().getLanguage()).get(key);
        return text != null ? text : table("en").get(key);
    }

    private static Locale locale() {
        TelegramReflector c = controller;
        if (c != null) {
            try {
                Locale locale = c.getCurrentLocale();
                if (locale != null) {
                    return locale;
                }
            } catch (Throwable ignored) {
            }
        }
        return Locale.getDefault();
    }

    private static Map<String, String> table(String language) {
        return tables.computeIfAbsent(language, lang -> {
            String json = AssetReader.readAsset("assets/strings/" + lang + ".json", "en".equals(lang));
            if (json == null) {
                return Collections.emptyMap();
            }
            Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
            return map != null ? map : Collections.<String, String>emptyMap();
        });
    }
}
