/*
 * Defines the app's encrypted SQLite schema of study materials and their files, question headers,
 * questions, sub-parts and article blocks, opened through SQLCipher's open helper as "jetmav.db".
 * A brand-new database gets every table from onCreate. Any version change calls onUpgrade, which
 * drops the five child tables, rebuilds them and then calls DatabaseCopier.copyDatabase with the
 * stored context. The rows in study_materials are kept across that reset.
 */
package app.database;

import android.content.Context;

import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class StudyDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Kept only so that resetTables can pass it to DatabaseCopier.copyDatabase.
     */
    Context context;
    public StudyDatabaseHelper(Context context)
    {
        // Schema version 4: opening a database stored at any other version runs onUpgrade. For
        // example, a device at version 3 gets onUpgrade(db, 3, 4).
        super(context, "jetmav.db", null, 4);

        this.context = context;
    }

    public void createTables(SQLiteDatabase db)
    {
        // Only this table uses IF NOT EXISTS. When resetTables calls createTables, the existing
        // study_materials table and its rows are left as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS study_materials(_id INTEGER PRIMARY KEY "+
                ",title TEXT"+
                ",description TEXT"+
                ",image TEXT"+
                ",CMS INTEGER"+
                ",admin_name TEXT"+
                ",admin_number TEXT"+
                ",admin_email TEXT"+
                ");"
        );

        // The CREATE statements from here on have no IF NOT EXISTS, so they succeed only when
        // these tables are absent. That holds on a new database and right after the drops in
        // resetTables.
        db.execSQL("CREATE TABLE study_material_files(_id INTEGER PRIMARY KEY "+
                ",study_material_id INTEGER"+
                ",parent_folder_id INTEGER"+
                ",title TEXT"+
                ",folder_format TEXT"+
                ",link TEXT"+
                ");"
        );

        db.execSQL("CREATE TABLE study_material_question_headers(_id INTEGER PRIMARY KEY "+
                ",study_material_id INTEGER"+
                ",study_material_file_id INTEGER"+
                ",header TEXT"+
                ");"
        );

        db.execSQL("CREATE TABLE study_material_questions(_id INTEGER PRIMARY KEY "+
                ",study_material_file_id INTEGER"+
                ",_order INTEGER"+
                ",question TEXT"+
                ",options TEXT"+
                ",answer_index INTEGER"+
                ",image TEXT"+
                ",text_format TEXT"+
                ",study_material_id INTEGER"+
                ");"
        );

        db.execSQL("CREATE TABLE study_material_question_subs(_id INTEGER PRIMARY KEY "+
                ",study_material_id INTEGER"+
                ",study_material_question_id INTEGER"+
                ",_order INTEGER"+
                ",text TEXT"+
                ",image TEXT"+
                ");"
        );

        db.execSQL("CREATE TABLE study_material_article_blocks(_id INTEGER PRIMARY KEY "+
                ",study_material_file_id INTEGER"+
                ",study_material_question_id INTEGER"+
                ",_order INTEGER"+
                ",format TEXT"+
                ",image_name TEXT"+
                ",text_body TEXT"+
                ",text_format TEXT"+
                ",study_material_id INTEGER"+
                ");"
        );
    }

    /**
     * Drops the tables and recreates them, discarding their rows, and ignores which versions are
     * involved.
     */
    public void resetTables(SQLiteDatabase db)
    {

        // Every table except study_materials is dropped. IF EXISTS stops a missing table from
        // failing the reset.
        db.execSQL("DROP TABLE IF EXISTS study_material_article_blocks");
        db.execSQL("DROP TABLE IF EXISTS study_material_question_subs");
        db.execSQL("DROP TABLE IF EXISTS study_material_questions");
        db.execSQL("DROP TABLE IF EXISTS study_material_question_headers");
        db.execSQL("DROP TABLE IF EXISTS study_material_files");

        // The tables must be recreated before the copy step, because every CREATE above would fail
        // on a table that still exists.
        createTables(db);

        try
        {
            DatabaseCopier.copyDatabase(context);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetTables(db);
    }
}
