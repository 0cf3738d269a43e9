/*
 * MessageCacheHelper: storing, loading and indexing messages, upgrading a version-1 file, and
 * pruning old rows.
 */
package o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.compat.AppCompatHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/**
 * setUp sets the module's shared context for each test. The helper and its static
 * getDatabasePath() are then used against this application.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCacheHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppCompatHelper.appContext = app;
    }

    /**
     * Writes one row with the columns the helper reads: account, dialog id, message id, message
     * count, text and date. insertOrThrow raises an SQLException on failure instead of returning
     * -1, so a bad insert fails the test at once.
     */
    private static void insert(SQLiteDatabase db, long account, long dialog, int msg, int count, String text, long date) {
        ContentValues v = new ContentValues();
        v.put("account_id", account);
        v.put("id", dialog);
        v.put("msg_id", msg);
        v.put("msg_count", count);
        v.put("message", text);
        v.put("message_date", date);
        db.insertOrThrow("messages", null, v);
    }

    @Test
    public void storesLoadsAndIndexesMessages() {
        MessageCacheHelper helper = new MessageCacheHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        // The rows are inserted with count 2 before count 1. loadMessages must still return
        // "first" before "second", so it orders by msg_count rather than by insertion order.
        insert(db, 5, 7, 42, 2, "second", now);
        insert(db, 5, 7, 42, 1, "first", now);
        // A row stored with account 0 is found from account 9. Account 9 still does not see
        // account 5's message 42.
        insert(db, 0, 7, 43, 1, "any account", now);
        ShadowLooper.idleMainLooper();

        // The database lives in a TeleVip folder next to the app's files directory, not inside it.
        File expected = new File(app.getFilesDir().getParentFile(), "TeleVip/saveMessages.db");
        assertEquals(expected.getAbsolutePath(), MessageCacheHelper.getDatabasePath());
        assertTrue(expected.exists());
        assertTrue(helper.containsMessageId(5, 7, 42));
        assertTrue(helper.containsMessageId(9, 7, 43));
        assertFalse(helper.containsMessageId(9, 7, 42));
        ArrayList<CachedMessage> loaded = helper.loadMessages(5, 7, 42);
        assertEquals(2, loaded.size());
        assertEquals("first", loaded.get(0).text);
        assertEquals("second", loaded.get(1).text);
        assertEquals("any account", helper.loadMessages(9, 7, 43).get(0).text);
        helper.close();
    }

    @Test
    public void versionOneFileGainsAccountColumnAndIndexes() {
        // Builds a version-1 file by hand at the helper's path: a messages table without
        // account_id and with one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(MessageCacheHelper.getDatabasePath(), null);
        old.execSQL("CREATE TABLE messages (id INTEGER, msg_id INTEGER, msg_count INTEGER, message TEXT, message_date INTEGER);");
        old.execSQL("INSERT INTO messages VALUES (7, 42, 1, 'old', 1)");
        old.setVersion(1);
        old.close();

        MessageCacheHelper helper = new MessageCacheHelper(app);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Opening the file through the helper upgrades it from version 1 to version 3.
        assertEquals(3, db.getVersion());
        assertEquals(2, DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'index' AND name IN (?, ?)",
                new String[]{"idx_messages_account_dialog_msg", "idx_messages_date"}));
        // The row written before the upgrade is read back from account 3, so upgraded rows are
        // visible to any account.
        assertEquals("old", helper.loadMessages(3, 7, 42).get(0).text);
        helper.close();
    }

    @Test
    public void pruneDropsOldRowsThenCapsAtTenThousand() {
        MessageCacheHelper helper = new MessageCacheHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        // 90 days in milliseconds: 90 × 86,400 × 1,000 = 7,776,000,000.
        long ninetyDays = 7776000000L;
        db.beginTransaction();
        // This row is one minute older than the 90-day limit, so it is removed by age.
        insert(db, 1, 1, 1, 0, "expired", now - ninetyDays - 60_000);
        for (int i = 0; i < 10_003; i++) {
            // 10,003 rows fall inside the limit, with msg_count 0 to 10,002 and dates rising with
            // i.
            insert(db, 1, 1, 2, i, "m", now - ninetyDays + 60_000 + i);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // The age pass removes the expired row, leaving 10,003. The cap then removes the three
        // oldest (counts 0, 1 and 2), so 10,000 rows remain and the lowest count is 3.
        MessageCacheHelper.pruneMessages(db);

        assertEquals(10_000, DatabaseUtils.queryNumEntries(db, "messages"));
        try (Cursor c = db.rawQuery("SELECT MIN(msg_count) FROM messages", null)) {
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
        }
        helper.close();
    }
}
