/*
 * Stores saved message text in a SQLite file under the app data directory and keeps an in-memory
 * index of which message ids exist for each account and dialog. The constructor resolves the file
 * path and tightens its permissions. It then posts a task that loads every stored (account,
 * dialog, message id) triple into messageIds, so containsMessageId can answer without a query.
 * loadMessages reads the stored texts for one message. pruneMessages trims the table by age and by
 * row count on a database the caller supplies. Rows stored with account 0 match every account.
 */
package o2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;
import b3.UiThread;
import app.compat.AppCompatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageCacheHelper extends SQLiteOpenHelper {
    /**
     * Filled only by the constructor's posted scan, so it stays empty until that task has run.
     */
    public final ConcurrentHashMap<AccountDialogKey, Set<Integer>> messageIds = new ConcurrentHashMap<>();
    public final AtomicInteger writeCount = new AtomicInteger(0);

    public MessageCacheHelper(Context context) {
        // Schema version 3: opening an older file runs onUpgrade, and a missing file runs
        // onCreate.
        super(context, getDatabasePath(), null, 3);
        fixFilePermissions();
        // Until this posted task runs, containsMessageId returns false for ids that are already
        // stored; a failure is logged and leaves the map as far as the scan got.
        UiThread.handler.post(() -> {
            SQLiteDatabase db = getWritableDatabase();
            try {
                String sql = "SELECT msg_id, account_id, id FROM messages";
                Cursor cur = db.rawQuery(sql, null);
                try {
                    while (cur.moveToNext()) {
                        int msgId = cur.getInt(0);
                        long accountId = cur.getLong(1);
                        long dialogId = cur.getLong(2);
                        AccountDialogKey key = new AccountDialogKey(accountId, dialogId);
                        // A set is created the first time a key appears, and duplicate rows for
                        // the same id collapse into one entry.
                        Set<Integer> msgIdsSet = messageIds.get(key);
                        if (msgIdsSet == null) {
                            msgIdsSet = new HashSet<>();
                            messageIds.put(key, msgIdsSet);
                        }
                        msgIdsSet.add(msgId);
                    }
                } catch (Throwable throwable) {
                    // Closes the cursor before rethrowing and keeps any close failure as a
                    // suppressed exception of the original.
                    if (cur != null) {
                        try {
                            cur.close();
                        } catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                    }
                    throw throwable;
                }
                cur.close();
            } catch (Throwable e) {
                Logger.log(e);
            }
        });
    }

    public static void pruneMessages(SQLiteDatabase db) {
        try {
            // The age pass runs first, removing rows dated more than 7776000000 ms before now, so
            // the count below sees only the rows that remain.
            long limitTime = System.currentTimeMillis() - 7776000000L;
            db.delete("messages", "message_date < ?", new String[]{String.valueOf(limitTime)});

            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM messages", null);
            try {
                if (cursor.moveToFirst()) {
                    int currentCount = cursor.getInt(0);
                    // Caps the table at 10000 rows by deleting the oldest by message_date; with
                    // 10250 rows, toDelete is 250 and the 250 earliest rows are removed.
                    if (currentCount > 10000) {
                        int toDelete = currentCount - 10000;
                        db.execSQL("DELETE FROM messages WHERE rowid IN (SELECT rowid FROM messages ORDER BY message_date ASC LIMIT " + toDelete + ")");
                    }
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                }
                throw throwable;
            }
            cursor.close();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    public static void fixFilePermissions() {
        try {
            File dbFile = new File(getDatabasePath());
            if (dbFile.exists()) {
                // Убираем права для всех (false), оставляем только владельцу (true)
                dbFile.setReadable(false, false);
                dbFile.setWritable(false, false);

                // These calls come after the clearing calls because ownerOnly true sets only the
                // owner bit and leaves the group and other bits as they were.
                dbFile.setReadable(true, true); // Только владелец
                dbFile.setWritable(true, true); // Только владелец
            }
        } catch (Throwable e) {}
    }

    /**
     * Creates the directory when needed and only logs a failure, still returning the path; it runs
     * on every constructor call and every permission fix, so the directory bits are reapplied each
     * time.
     */
    public static String getDatabasePath() {
        File filesDir = AppCompatHelper.getAppContext().getFilesDir();
        File dataDir = filesDir.getParentFile();
        File dir = new File(dataDir, "TeleVip");
        if (!dir.exists() && !dir.mkdir()) {
            Logger.error("Cannot create " + dir.getAbsolutePath());
        }

        try {
            // Применяем ту же строгость к директории
            dir.setReadable(false, false);
            dir.setWritable(false, false);
            // The owner keeps the execute bit because a directory must have it to be entered and
            // for files inside it to be created.
            dir.setExecutable(false, false);

            dir.setReadable(true, true);
            dir.setWritable(true, true);
            dir.setExecutable(true, true);
        } catch (Throwable e) {}

        return new File(dir, "saveMessages.db").getAbsolutePath();
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        try {
            // Write-ahead logging lets reads run during a write; a failure to enable it is only
            // logged.
            db.enableWriteAheadLogging();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (account_id INTEGER NOT NULL DEFAULT 0, id INTEGER, msg_id INTEGER, msg_count INTEGER, message TEXT, message_date INTEGER);");
        // The column order matches the lookups by account, dialog and message id; the date index
        // serves the pruning deletes.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_account_dialog_msg ON messages (account_id, id, msg_id, msg_count);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_date ON messages (message_date);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are cumulative, so an older file runs every later block; the IF NOT EXISTS
        // clauses make repeated index statements harmless. The account index needs the account_id
        // column, so it is made in the version 3 block, after that column is added.
        if (oldVersion < 2) {
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_date ON messages (message_date);");
        }
        if (oldVersion < 3) {
            try {
                // A failure here, such as the column already existing, is ignored so that the
                // index statements still run; existing rows get account_id 0.
                db.execSQL("ALTER TABLE messages ADD COLUMN account_id INTEGER NOT NULL DEFAULT 0;");
            } catch (Throwable e) {}
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_account_dialog_msg ON messages (account_id, id, msg_id, msg_count);");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_date ON messages (message_date);");
        }
    }

    /**
     * Checks only the in-memory map; for example, accountId 5, dialog 7 and mid 42 is found if 42
     * is stored under (5,7) or under (0,7).
     */
    public final boolean containsMessageId(long accountId, long dialogId, int mid) {
        Set<Integer> accountSpecific = messageIds.get(new AccountDialogKey(accountId, dialogId));
        if (accountSpecific != null && accountSpecific.contains(mid)) {
            return true;
        }
        // Также проверяем кэш с accountId=0
        if (accountId != 0) {
            Set<Integer> defaultAccountSpecific = messageIds.get(new AccountDialogKey(0L, dialogId));
            if (defaultAccountSpecific != null && defaultAccountSpecific.contains(mid)) {
                return true;
            }
        }
        return false;
    }

    public final ArrayList<CachedMessage> loadMessages(long accountId, long dialogId, int msgId) {
        ArrayList<CachedMessage> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();

            // Загружаются также сообщения, где account_id = 0
            String sql = "SELECT msg_count, message, message_date FROM messages " +
                    "WHERE (account_id = ? OR account_id = 0) AND id = ? AND msg_id = ? " +
                    "ORDER BY msg_count ASC";

            // Results come back in ascending msg_count order and include rows stored under account
            // 0.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(dialogId), String.valueOf(msgId)});
            try {
                while (cursor.moveToNext()) {
                    int msgCount = cursor.getInt(0);
                    String message = cursor.getString(1);
                    long date = cursor.getLong(2);

                    // Rows with null text are dropped; on any error the method logs it and returns
                    // what it has collected so far, which may be an empty list.
                    if (message != null) {
                        result.add(new CachedMessage(msgCount, message, date));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
        return result;
    }
}
