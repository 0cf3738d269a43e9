/*
 * Stand-in for the host app's SQLiteCursor: steps through the rows of a query (next) and releases
 * them (dispose).
 */
package org.telegram.SQLite;

import android.database.Cursor;

public class SQLiteCursor {
    private final Cursor cursor;

    public SQLiteCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean next() {
        return cursor.moveToNext();
    }

    public void dispose() {
        cursor.close();
    }
}
