/*
 * Stand-in for the host app's SQLiteDatabase: a database file opened through android.database.sqlite.
 * queryFinalized runs a query with its values bound as parameters and returns the cursor over its
 * rows.
 */
package org.telegram.SQLite;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(String fileName) {
        this.db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(fileName, null);
    }

    public SQLiteCursor queryFinalized(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return new SQLiteCursor(db.rawQuery(sql, values));
    }
}
