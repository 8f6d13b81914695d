/*
 * Drives TopActivity's options menu one item at a time and checks each outcome through
 * Robolectric: the next started activity, toasts, view visibility and the pending transition.
 * Items are selected on the toolbar's menu, which is the action bar menu, so a selection reaches
 * onOptionsItemSelected and MenuActions as a tap would.
 */
package app.material.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.TopActivity;
import com.jetmav.waec_boss.activities.study_material.ContactUs;
import com.jetmav.waec_boss.activities.study_material.Feedback;
import com.jetmav.waec_boss.activities.study_material.search;
import com.jetmav.waec_boss.rewarded_video.activities.Rv_activate_menu;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {
    TopActivity activity;

    @Before
    public void startHome() {
        // Set before the activity starts, so any AsyncTask it runs does so inline.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = Robolectric.buildActivity(TopActivity.class).setup().get();
    }

    /** Selects the item of TopActivity's options menu, as a tap on it does. */
    void select(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false for an id not in the menu, which fails the test.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void navigates() {
        select(R.id.contactUs);
        assertEquals(ContactUs.class.getName(), started());
        select(R.id.feedback);
        assertEquals(Feedback.class.getName(), started());
        select(R.id.studyMaterials);
        assertEquals(search.class.getName(), started());
        // home starts TopActivity again, with the slide_in_left and slide_out_right pair.
        select(R.id.home);
        assertEquals(TopActivity.class.getName(), started());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void walletStartsActivationUnlessActivated() {
        select(R.id.wallet);
        assertEquals(Rv_activate_menu.class.getName(), started());
        // Sets the same flag ActivationChecker reads. commit writes it before the next selection.
        activity.getSharedPreferences("activation", Context.MODE_PRIVATE).edit().putBoolean("activated", true).commit();
        select(R.id.wallet);
        assertEquals("Activated!", ShadowToast.getTextOfLatestToast());
        // An activated wallet only shows a toast and starts nothing.
        assertNull(started());
    }

    @Test
    public void fullScreenAndAppearanceChangeTheView() {
        select(R.id.fullScreen);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        select(R.id.appearanceSetting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_layout).getVisibility());
    }

    @Test
    public void unknownItemDoesNothing() {
        // android.R.id.home is the platform id, not the app's R.id.home. clickMenuItem sends it
        // through onOptionsItemSelected, and no action should follow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertNull(started());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void sharesACopyOfTheApk() throws Exception {
        // sourceDir is the installed APK, read back later to compare with the copy.
        File apk = new File(activity.getApplicationInfo().sourceDir);
        select(R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The copy is written to ExtractedApk/studycompanion.apk under the external cache dir and
        // shared as a file Uri inside a chooser.
        File copy = new File(activity.getExternalCacheDir(), "ExtractedApk/studycompanion.apk");
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The bytes match exactly, so the whole APK is copied.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
