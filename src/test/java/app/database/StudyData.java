/*
 * Lets the app's helper build the schema, then reopens the same file with Android's plain SQLite
 * class to add rows. Callers chain insert calls and close db themselves.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Puts rows in the app's jetmav.db, whose tables StudyDatabaseHelper makes first. */
public class StudyData {
    public final SQLiteDatabase db;

    public StudyData(Context context) {
        // Opening and closing through the helper first creates or upgrades the tables this class
        // writes to.
        new StudyDatabaseHelper(context).getReadableDatabase("").close();
        db = SQLiteDatabase.openDatabase(context.getDatabasePath("jetmav.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** Inserts a row given as column, value, column, value... */
    public StudyData insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Every value is stored as text, so 7 goes in as "7". An odd number of arguments
            // throws ArrayIndexOutOfBoundsException at the last pair.
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // Android's insert returns -1 rather than throwing when a row is rejected, and that result
        // is not checked.
        db.insert(table, null, values);
        return this;
    }
}
