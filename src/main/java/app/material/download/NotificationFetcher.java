/*
 * Fetches a JSON array of notifications from the server and posts those meant for this install as
 * system notifications. fetchNotifications starts the background task only when a network is
 * connected. The task reads the whole response and passes it to showNotifications, which runs on
 * that worker thread, filters each entry by its target_users value against the activation status,
 * and hands matches to showNotification to build and post.
 */
package app.material.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jetmav.waec_boss.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.activation.ActivationChecker;

public class NotificationFetcher {
    Context context;

    public NotificationFetcher(Context context){
        this.context = context;
    }
    private void showNotifications(String jsonResponse){
        // Activation is read once per response and used for every entry. A target_users of "all"
        // always shows; "active" shows only when activated and "non_active" only when not; any
        // other value is skipped. A JSONException, such as an entry without target_users, ends the
        // loop, so later entries aren't shown.
        boolean activated = new ActivationChecker(context).isActivated();
        try {
            JSONArray notifications = new JSONArray(jsonResponse);
            for(int i=0;i<notifications.length();i++){
                JSONObject notification = notifications.getJSONObject(i);

                if (notification.getString("target_users").equals("all")){
                    showNotification(notification);
                }
                else if (activated && notification.getString("target_users").equals("active")){
                    showNotification(notification);
                }
                else if (!activated && notification.getString("target_users").equals("non_active")){
                    showNotification(notification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs title, content, action_url and id; a missing one is caught here and skips only this
     * entry. Tapping opens action_url with ACTION_VIEW and dismisses the notification, and notify
     * replaces any shown notification with the same id.
     */
    private void showNotification(JSONObject notification){
        try {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            notificationBuilder.setSmallIcon(R.drawable.ic_feedback_24dp);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentTitle(notification.getString("title"));
            notificationBuilder.setContentText(notification.getString("content"));

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notification.getString("content"));
            notificationBuilder.setStyle(bigTextStyle);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(notification.getString("action_url")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent,0);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            notificationManagerCompat.notify(notification.getInt("id"), notificationBuilder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void fetchNotifications(){
        if (isNetworkAvailable()){
            FetchNotificationsTask fetchNotificationsTask = new FetchNotificationsTask();
            fetchNotificationsTask.execute();
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public class FetchNotificationsTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String fetch_notifications_url;
            HttpURLConnection conn;
            fetch_notifications_url = context.getResources().getString(R.string.base_url)
                    +"/waec/notifications";
            try {
                URL url = new URL(fetch_notifications_url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String data = null;
                StringBuilder completeData = new StringBuilder();
                // readLine drops line breaks, so lines are joined directly; a JSON array still
                // parses the same, since breaks between its tokens are only whitespace.
                while((data=reader.readLine())!=null) {
                    completeData.append(data);
                }
                reader.close();
                conn.disconnect();
                String response = completeData.toString().trim();
                showNotifications(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
