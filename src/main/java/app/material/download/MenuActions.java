/*
 * Holds the actions behind the app's options menu. handleMenuItem maps a menu item id either to an
 * Intent that is started at the end or to a direct change on the current activity's views.
 * shareApp copies the installed APK into the external cache and offers it through a share chooser.
 * Several branches cast the Context to AppCompatActivity, so callers must pass the activity
 * showing the menu.
 */
package app.material.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jetmav.waec_boss.R;
import com.jetmav.waec_boss.activities.TopActivity;
import com.jetmav.waec_boss.activities.study_material.ContactUs;
import com.jetmav.waec_boss.activities.study_material.Feedback;
import com.jetmav.waec_boss.activities.study_material.search;
import com.jetmav.waec_boss.rewarded_video.activities.Rv_activate_menu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.activation.ActivationChecker;

public class MenuActions {
    public void shareApp(Context context){
        ApplicationInfo appInfo = context.getApplicationContext().getApplicationInfo();
        String apkPath = appInfo.sourceDir;

        Intent intent = new Intent(Intent.ACTION_SEND);
        //set mime type of the item to send
        intent.setType("*/*");

        File originalApk = new File(apkPath);
        try {
            //Make new directory in new location
            File tempFile = new File(context.getExternalCacheDir() + "/ExtractedApk");
            //If directory doesn't exists create new
            if (!tempFile.isDirectory())
                if (!tempFile.mkdirs())
                    return;
            //Get application's name and convert to lowercase
            tempFile = new File(tempFile.getPath() + "/" + context.getString(appInfo.labelRes).replace(" ", "").toLowerCase() + ".apk");
            //If file doesn't exists create new
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    return;
                }
            }
            //Copy file to new location
            InputStream in = new FileInputStream(originalApk);
            // FileOutputStream truncates an existing copy, so a repeated share rewrites the whole
            // file.
            OutputStream out = new FileOutputStream(tempFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes just read into the 1 KB buffer.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
            //Open share dialog
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
            context.startActivity(Intent.createChooser(intent, "Share app via"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleMenuItem(Context context, MenuItem item){
        Intent intent = null;
        switch (item.getItemId()){
            case R.id.contactUs:
                intent = new Intent(context, ContactUs.class);
                break;
            case R.id.feedback:
                intent = new Intent(context, Feedback.class);
                break;
            case R.id.studyMaterials:
                intent = new Intent(context, search.class);
                break;
            case R.id.wallet:
                // An activated install only gets a toast and no intent, so nothing is started.
                boolean activated = new ActivationChecker(context).isActivated();
                if (activated) {
                    Toast.makeText(context, "Activated!", Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent(context, Rv_activate_menu.class);
                }
                break;
            case R.id.fullScreen:
                ((AppCompatActivity)context).findViewById(R.id.toolbar).setVisibility(View.GONE);
                break;
            // Home starts its activity here so the slide transition can follow it; intent stays
            // null, so the final startActivity doesn't launch it a second time.
            case R.id.home:
                context.startActivity(new Intent(context, TopActivity.class));
                ((AppCompatActivity)context).overridePendingTransition(
                        R.anim.slide_in_left,     // enter
                        R.anim.slide_out_right  // exit
                );
                break;
            case R.id.appearanceSetting:
                ((AppCompatActivity)context).findViewById(R.id.setting_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.share_app:
                shareApp(context);
                break;
        }
        // Ids not listed, and the branches that act on views directly, leave intent null.
        if (intent!=null) {
            context.startActivity(intent);
        }
    }
}
