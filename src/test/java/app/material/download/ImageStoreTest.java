/*
 * Runs search against a seeded database and a FileServer to check how ImageStore loads, downloads
 * and deletes images. setUp adds three materials, and the tests take insertion order as display
 * order: Biology (index 0) with cover1, q1 and a1, Physics (1) with cover2, and Chemistry (2) with
 * none. AsyncTask work is set to run inline, and each test then expects one idle of the main
 * looper after a click to finish a download or delete.
 */
package app.material.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.study_material.search;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.FileServer;
import app.database.StudyData;

@RunWith(RobolectricTestRunner.class)
public class ImageStoreTest {
    /**
     * This is what getImages gives for Biology: the repeated cover1.png and the empty name are
     * dropped, and other.png belongs to material 2.
     */
    static final List<String> BIOLOGY_IMAGES = List.of("cover1.png", "q1.png", "a1.png");
    FileServer server;
    ImageStore imageStore;
    search activity;

    @Before
    public void setUp() throws Exception {
        // Set before any activity starts, so the tasks it queues use the inline executor.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Binds port 8000. stopServer frees it so the next test can bind again.
        server = new FileServer();
        imageStore = new ImageStore(RuntimeEnvironment.getApplication());
        new StudyData(RuntimeEnvironment.getApplication())
                .insert("study_materials", "_id", 1, "title", "Biology", "image", "cover1.png")
                .insert("study_material_questions", "study_material_id", 1, "image", "q1.png")
                .insert("study_material_question_subs", "study_material_id", 1, "image", "cover1.png")
                .insert("study_material_question_subs", "study_material_id", 1, "image", "")
                .insert("study_material_article_blocks", "study_material_id", 1, "image_name", "a1.png")
                .insert("study_material_questions", "study_material_id", 2, "image", "other.png")
                .insert("study_materials", "_id", 2, "title", "Physics", "image", "cover2.png")
                .insert("study_materials", "_id", 3, "title", "Chemistry", "image", "")
                .db.close();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Builds a small 4 by 4 PNG to serve as an image body.
     */
    static byte[] image() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    void start() {
        activity = Robolectric.buildActivity(search.class).setup().get();
    }

    View material(int index) {
        return ((LinearLayout) activity.findViewById(R.id.content)).getChildAt(index);
    }

    int drawableOf(int index) {
        ImageView image = material(index).findViewById(R.id.material_image);
        // getCreatedFromResId tells which drawable resource the view shows. An image decoded from
        // a file has none of the ids checked.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    void click(int index, int button) {
        material(index).findViewById(button).performClick();
        // Idling runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsSavedFileFirstElseFromServer() throws Exception {
        // Saving cover2 first makes Physics load from disk. The server holds no files, so every
        // request gets a 404.
        try (FileOutputStream out = new FileOutputStream(imageStore.getImageFile("cover2.png"))) {
            out.write(image());
        }
        start();
        // Right after start, Biology shows the loading placeholder because no result has come yet.
        assertEquals(R.drawable.loading, drawableOf(0));
        // Waits up to ten seconds for Biology to fall back to material_default after its 404, and
        // for Physics to leave the placeholder.
        FileServer.idleUntil(() -> drawableOf(0) == R.drawable.material_default && drawableOf(1) != R.drawable.loading);
        assertEquals(R.drawable.material_default, drawableOf(0));
        assertTrue(server.requested.contains("/storage/study_material/cover1.png"));
        // Physics was never requested, so a saved file is used ahead of the server.
        assertFalse(server.requested.contains("/storage/study_material/cover2.png"));
        // Physics shows neither resource drawable, so what it shows is the decoded file.
        assertFalse(drawableOf(1) == R.drawable.loading || drawableOf(1) == R.drawable.material_default);
    }

    @Test
    public void downloadsEveryImageOfTheMaterial() throws Exception {
        for (String name : BIOLOGY_IMAGES) {
            // Paths under /storage/study_material/ are where ImageStore asks for images.
            server.files.put("/storage/study_material/" + name, image());
        }
        start();
        click(0, R.id.download_button);
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
        // Once all three are saved, the bar ends at 100 and the card is hidden.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.download_card).getVisibility());
        for (String name : BIOLOGY_IMAGES) {
            // Checks each saved file only against two fixed leading bytes, not against the served
            // body.
            byte[] saved = Files.readAllBytes(imageStore.getImageFile(name).toPath());
            assertEquals((byte) 0xFF, saved[0]);
            assertEquals((byte) 0xD8, saved[1]);
        }
    }

    @Test
    public void downloadReportsFailureOnlyWhenEveryImageFails() {
        start();
        // With nothing served, all three requests get a 404, and the failure toast shows.
        click(0, R.id.download_button);
        assertEquals("No internet connection !!", ShadowToast.getTextOfLatestToast());
        // Serving only q1 is enough for "Downloaded", even though cover1 and a1 still fail.
        server.files.put("/storage/study_material/q1.png", image());
        click(0, R.id.download_button);
        assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
        assertTrue(imageStore.imageExists("q1.png"));
        assertFalse(imageStore.imageExists("a1.png"));
        // Chemistry's empty image list gets its own toast instead of a download.
        click(2, R.id.download_button);
        assertEquals("No images for this material!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesTheMaterialsSavedImages() throws Exception {
        for (String name : List.of("cover1.png", "q1.png", "cover2.png")) {
            // Empty files do, since only their existence is checked. a1 is never created, and its
            // absence doesn't stop the delete.
            imageStore.getImageFile(name).createNewFile();
        }
        start();
        material(0).findViewById(R.id.delete_button).performClick();
        // Checked before idling: the progress view shows at once on the click, before the deletion
        // runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_progress).getVisibility());
        assertFalse(imageStore.imageExists("cover1.png") || imageStore.imageExists("q1.png"));
        // cover2 belongs to Physics, so deleting Biology leaves it.
        assertTrue(imageStore.imageExists("cover2.png"));
        // Chemistry has nothing to delete and gets the same toast as for download.
        click(2, R.id.delete_button);
        assertEquals("No images for this material!!", ShadowToast.getTextOfLatestToast());
    }
}
