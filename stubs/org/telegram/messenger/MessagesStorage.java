/*
 * Stand-in for the host app's MessagesStorage: one account's message database.
 */
package org.telegram.messenger;

import org.telegram.SQLite.SQLiteDatabase;

public class MessagesStorage {
    private final SQLiteDatabase database;

    public MessagesStorage(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
