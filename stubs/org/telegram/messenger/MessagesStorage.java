/*
 * Stand-in for the host app's MessagesStorage: one account's message database and the queue its
 * database work runs on.
 */
package org.telegram.messenger;

import org.telegram.SQLite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessagesStorage {
    private final SQLiteDatabase database;
    private final ExecutorService storageQueue = Executors.newSingleThreadExecutor();

    public MessagesStorage(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public ExecutorService getStorageQueue() {
        return storageQueue;
    }
}
