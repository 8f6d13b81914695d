/*
 * Checks the schema StudyDatabaseHelper leaves in jetmav.db. It starts search, which opens the
 * database through the helper, then reopens the file with Android's plain SQLite class to read the
 * version and row counts. The six tables are RESET_TABLES plus study_materials.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.study_material.search;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyDatabaseHelperTest {
    /**
     * These are the tables the upgrade to version 4 empties; study_materials keeps its rows.
     */
    static final List<String> RESET_TABLES = List.of("study_material_files", "study_material_question_headers",
            "study_material_questions", "study_material_question_subs", "study_material_article_blocks");
    final Context context = RuntimeEnvironment.getApplication();

    /** Starts search, which opens the database, and returns the titles it lists. */
    List<String> startSearch() {
        // setup() runs onCreate, so when it returns the rows have been read and inflated.
        search activity = Robolectric.buildActivity(search.class).setup().get();
        LinearLayout content = activity.findViewById(R.id.content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            titles.add(((TextView) content.getChildAt(i).findViewById(R.id.material_title)).getText().toString());
        }
        return titles;
    }

    SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("jetmav.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    long rows(SQLiteDatabase db, String table) {
        // COUNT(*) throws on a missing table, so a count of zero also shows the table exists.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void newDatabaseGetsTheSixTables() {
        assertEquals(List.of(), startSearch());
        SQLiteDatabase db = open();
        assertEquals(4, db.getVersion());
        for (String table : RESET_TABLES) {
            assertEquals(0, rows(db, table));
        }
        assertEquals(0, rows(db, "study_materials"));
    }

    @Test
    public void upgradeKeepsMaterialsAndEmptiesTheRest() {
        // _id 7 is set so each child row can point at this material through study_material_id.
        StudyData data = new StudyData(context).insert("study_materials", "_id", 7, "title", "Biology", "image", "");
        for (String table : RESET_TABLES) {
            data.insert(table, "study_material_id", 7);
        }
        // Marking the file as version 3 makes the next open through the helper run its upgrade to
        // 4.
        data.db.setVersion(3);
        data.db.close();
        // Biology still being listed shows the upgrade kept study_materials.
        assertEquals(List.of("Biology"), startSearch());
        SQLiteDatabase db = open();
        assertEquals(4, db.getVersion());
        for (String table : RESET_TABLES) {
            // The table name is the failure message, so a failure says which table kept rows.
            assertEquals(table, 0, rows(db, table));
        }
        assertEquals(1, rows(db, "study_materials"));
    }
}
