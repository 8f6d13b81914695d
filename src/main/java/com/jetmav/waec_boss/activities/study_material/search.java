/*
 * Builds the whole screen once, in onCreate, from the local database. It loads the libraries,
 * opens the database through StudyDatabaseHelper with an empty password, and inflates one
 * study_material_item per study_materials row. All items share one ImageStore for their picture
 * and buttons. Each item's image list is read now, while the database is open, and captured by its
 * listeners, so later database changes go unseen until the activity is created again.
 */
package com.jetmav.waec_boss.activities.study_material;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.jetmav.waec_boss.R;

import java.util.ArrayList;

import app.database.StudyDatabaseHelper;
import app.material.download.ImageStore;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Lists the study materials of the local database, each with its image and buttons that download
 * or delete the images the material uses.
 */
public class search extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final LinearLayout contentLayout = findViewById(R.id.content);
        final LinearLayout progressLayout = findViewById(R.id.delete_progress);
        final CardView cardView = findViewById(R.id.download_card);
        final ImageStore imageStore = new ImageStore(this);

        // Comes before the database opens, since SQLCipher needs its native code loaded first.
        SQLiteDatabase.loadLibs(this);
        // Opening through the helper is what creates or upgrades the tables, as
        // StudyDatabaseHelperTest checks.
        SQLiteDatabase db = new StudyDatabaseHelper(this).getReadableDatabase("");
        // There is no ORDER BY, so items follow the order SQLite returns. Columns are read by
        // index: 0 is _id, 1 is title, 2 is image.
        Cursor materials = db.rawQuery("SELECT _id, title, image FROM study_materials", null);
        while (materials.moveToNext()) {
            View item = getLayoutInflater().inflate(R.layout.study_material_item, contentLayout, false);
            ((TextView) item.findViewById(R.id.material_title)).setText(materials.getString(1));
            // material_default is the fallback for an image that can't be had. ImageStoreTest sees
            // the loading drawable first and this one after a 404.
            imageStore.loadImage(item.findViewById(R.id.material_image),
                    materials.getString(2), "material_default");
            // _id is read as a string because getImages binds it as a query argument, four times.
            final ArrayList<String> images = getImages(db, materials.getString(0));
            item.findViewById(R.id.download_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageStore.downloadImages(cardView, contentLayout, images);
                }
            });
            item.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageStore.deleteImages(contentLayout, progressLayout, images);
                }
            });
            contentLayout.addView(item);
        }
        // The listeners keep only the name lists, not the cursor or database, so both can close
        // here.
        materials.close();
        db.close();
    }

    /** The distinct non-empty image names that a material and its questions and articles use. */
    ArrayList<String> getImages(SQLiteDatabase db, String materialId) {
        // UNION drops duplicates, so a name used by both the cover and a sub-question appears
        // once. The outer column is named image after the first SELECT, which covers image_name
        // too. NULL <> '' is not true, so null names are dropped as well as empty ones. Example:
        // rows cover1, q1, cover1, '' and a1 give cover1, q1 and a1.
        Cursor cursor = db.rawQuery("SELECT image FROM ("
                + "SELECT image FROM study_materials WHERE _id = ?"
                + " UNION SELECT image FROM study_material_questions WHERE study_material_id = ?"
                + " UNION SELECT image FROM study_material_question_subs WHERE study_material_id = ?"
                + " UNION SELECT image_name FROM study_material_article_blocks WHERE study_material_id = ?"
                + ") WHERE image <> ''", new String[]{materialId, materialId, materialId, materialId});
        ArrayList<String> images = new ArrayList<>();
        while (cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        cursor.close();
        return images;
    }
}
