/*
 * Stand-in for SQLCipher's SQLiteDatabase. SQLCipher's native library is built for Android only
 * and can't load on the JVM, so this one hands on to android.database.sqlite and encrypts nothing.
 * It holds only the members that the app calls.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * SQLCipher's loadLibs loads its native library before any open; here it does nothing.
     */
    public static void loadLibs(Context context) {
        // Nothing to load: android.database.sqlite does the work.
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void close() {
        database.close();
    }
}
