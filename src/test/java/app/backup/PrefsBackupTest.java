/*
 * PrefsBackup: an export imported into empty preferences restores every value of each type, and
 * each kind of invalid backup is rejected before anything is written.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric supplies working SharedPreferences, so both tests read back what PrefsBackup really
 * wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsBackupTest {

    /**
     * Each test passes its own file name, so neither test sees values left by the other.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void exportThenImportRestoresAllFourTypes() {
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("flag", true);
        source.put("count", 7);
        // 1L << 40 does not fit in an int, so this checks the value comes back whole through
        // getLong.
        source.put("big", 1L << 40);
        // The '<' checks that text comes back unchanged, whatever escaping the exported JSON uses.
        source.put("name", "a<b");
        source.put("ratio", 1.5f);
        source.put("__local_ts_flag", 123L);

        String json = PrefsBackup.exportPrefs(source);
        assertFalse(json.contains("\n"));
        // The header fields must come first and in this order, with schemaVersion 1, before the
        // export time.
        assertTrue(json.startsWith("{\"schemaVersion\":1,\"app\":\"TeleVip X\",\"exportedAt\":"));
        assertFalse(json.contains("ratio") || json.contains("__local_ts_"));

        SharedPreferences target = prefs("backup-target");
        long before = System.currentTimeMillis();
        assertEquals(4, PrefsBackup.importPrefs(json, target));
        assertTrue(target.getBoolean("flag", false));
        assertEquals(7, target.getInt("count", 0));
        assertEquals(1L << 40, target.getLong("big", 0));
        assertEquals("a<b", target.getString("name", null));
        // before is taken ahead of the import, so the stamp must be the import's own time and not
        // an older one.
        assertTrue(target.getLong("remote_updated_at", 0) >= before);
        assertFalse(target.contains("ratio") || target.contains("__local_ts_flag"));
    }

    @Test
    public void importRejectsInvalidBackupsWithoutWriting() {
        // Each row pairs a payload with the exact message. With no schemaVersion the message
        // reports -1, and an array under prefs fails as a missing object.
        String[][] cases = {
                {"  ", "Empty backup payload"},
                {"[1]", "Invalid JSON root"},
                {"{\"prefs\":{}}", "Unsupported backup schemaVersion: -1"},
                {"{\"schemaVersion\":2,\"prefs\":{}}", "Unsupported backup schemaVersion: 2"},
                {"{\"schemaVersion\":1,\"prefs\":[]}", "Missing 'prefs' object in backup"},
        };
        SharedPreferences target = prefs("backup-invalid");
        for (String[] c : cases) {
            try {
                PrefsBackup.importPrefs(c[0], target);
                fail("accepted " + c[0]);
            } catch (IllegalArgumentException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        // All five payloads are rejected, and the file is still empty, so no rejected import wrote
        // part of its data.
        assertTrue(target.getAll().isEmpty());
    }
}
