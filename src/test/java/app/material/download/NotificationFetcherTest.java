/*
 * Serves a JSON list at /waec/notifications, starts TopActivity, whose creation fetches it, and
 * reads back what was posted to the NotificationManager. Each entry's id becomes its notification
 * id, so ids 1 to 4 map straight to entries. Together with the activation flag, target_users
 * decides which entries are posted.
 */
package app.material.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.jetmav.waec_boss.activities.TopActivity;

import java.util.ArrayList;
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

import app.FileServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFetcherTest {
    /**
     * One entry for each target: all, non_active, active and admins. Neither test posts admins.
     */
    static final String TARGETED = "["
            + entry(1, "all") + "," + entry(2, "non_active") + "," + entry(3, "active") + "," + entry(4, "admins")
            + "]";
    FileServer server;

    /**
     * Builds one JSON object whose title, content and action_url are numbered by id.
     */
    static String entry(int id, String targetUsers) {
        return "{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"content\":\"Content " + id
                + "\",\"action_url\":\"http://localhost:8000/news/" + id + "\",\"target_users\":\"" + targetUsers + "\"}";
    }

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        server = new FileServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Starts TopActivity with the server holding this list, and returns the ids of what it posted. */
    List<Integer> postedIds(String notifications) {
        server.files.put("/waec/notifications", notifications.getBytes());
        // Nothing waits after setup(), so the fetch and the posting must be done by the time it
        // returns.
        Robolectric.buildActivity(TopActivity.class).setup();
        List<Integer> ids = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            // getNotification gives null for an id that was never posted.
            if (shadowOf(notificationManager()).getNotification(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void postsWhatIsMeantForAnInstallNotActivated() {
        // Not activated: all and non_active are posted, and only one request is made.
        assertEquals(List.of(1, 2), postedIds(TARGETED));
        assertEquals(List.of("/waec/notifications"), server.requested);
        Notification notification = shadowOf(notificationManager()).getNotification(2);
        assertEquals("Title 2", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Content 2", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Content 2", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        // A tap opens action_url, which the content intent holds as its data.
        assertEquals(Uri.parse("http://localhost:8000/news/2"),
                shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void postsWhatIsMeantForAnActivatedInstall() {
        // Setting the flag ActivationChecker reads makes the choice all and active.
        RuntimeEnvironment.getApplication().getSharedPreferences("activation", Context.MODE_PRIVATE)
                .edit().putBoolean("activated", true).commit();
        assertEquals(List.of(1, 3), postedIds(TARGETED));
    }

    @Test
    public void malformedEntryStopsTheRest() {
        // Entry 2 has only an id. Entry 1 is posted before it and entry 3 never is, so one bad
        // entry ends the loop instead of being skipped.
        assertEquals(List.of(1), postedIds("[" + entry(1, "all") + ",{\"id\":2}," + entry(3, "all") + "]"));
    }
}
