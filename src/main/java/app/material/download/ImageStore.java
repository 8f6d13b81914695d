/*
 * Caches study-material images as files in an app-specific Pictures subfolder and shows them in
 * ImageViews through Picasso. It reads the local file when one exists and the server path under
 * base_url otherwise. Two AsyncTask inner classes do bulk work off the UI thread: one downloads a
 * list of names and writes each through saveBitmap, the other removes files through deleteFiles.
 * Both dim a content layout and block window touches before starting and undo that when done, so
 * the Context given to the constructor must be an Activity. Every file helper resolves a bare file
 * name against getImageDirectory.
 */
package app.material.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.jetmav.waec_boss.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ImageStore {
    Context context;
    public ImageStore(Context context){
        this.context = context;
    }
    /**
     * Resolves study_material under the app's external Pictures directory. mkdirs returns false
     * both when creation fails and when the folder already exists, so the message is logged in
     * either case and the File is returned regardless; every helper below calls this on each
     * lookup.
     */
    public File getImageDirectory(){
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "study_material");
        if (!dir.mkdirs()) {
            Log.e("Error", "Directory not created");
        }
        return dir;
    }
    /**
     * The source is chosen per call: the cached file if imageExists finds it, else base_url plus
     * /storage/study_material/ plus the name, which is not saved to the cache here. The loading
     * drawable shows while Picasso works; on failure the drawable whose resource name equals
     * defaultImage is shown, found by getIdentifier, so defaultImage must name a drawable in this
     * package.
     */
    public void loadImage(ImageView imageView,String imageName,String defaultImage){
        RequestCreator imageRequest;
        if (imageExists(imageName)){
            imageRequest = Picasso.with(context).load(getImageFile(imageName));
        }
        else {
            String itemURL = context.getResources().getString(R.string.base_url)+"/storage/study_material/"+imageName;
            imageRequest = Picasso.with(context).load(itemURL);
        }
        imageRequest.placeholder(R.drawable.loading);
        imageRequest.error(context.getResources().getDrawable(
                context.getResources().getIdentifier(defaultImage,"drawable",context.getPackageName())
                ));
        imageRequest.into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Starts a background delete of the named files; the progress layout shows and touches are
     * blocked until the task's onPostExecute.
     */
    public void deleteImages(LinearLayout contentLayout,LinearLayout progressIndicator,ArrayList<String> images){
        DeleteImagesTask deleteImagesTask = new DeleteImagesTask(context,contentLayout,progressIndicator);
        deleteImagesTask.execute(images);
    }
    public void downloadImages(CardView cardView,LinearLayout contentLayout, ArrayList<String> images){
        cardView.setVisibility(View.VISIBLE);
        DownloadImagesTask downloadImagesTask = new DownloadImagesTask(context,cardView,contentLayout);
        downloadImagesTask.execute(images);
    }

    /**
     * Returns "no_images" for an empty list and "done" otherwise; the results of the individual
     * deleteImage calls are not checked, so "done" is reported even when a file was absent.
     */
    public class DeleteImagesTask extends AsyncTask<ArrayList<String>,Integer,String> {
        Context context;
        LinearLayout progressLayout;
        LinearLayout contentLayout;
        public DeleteImagesTask(Context context,LinearLayout contentLayout,LinearLayout progressLayout) {
            this.context = context;
            this.contentLayout = contentLayout;
            this.progressLayout = progressLayout;
        }

        @Override
        protected String doInBackground(ArrayList<String>... images_list) {
            ArrayList<String> images = images_list[0];
            if (images.size()==0){
                return "no_images";
            }
            deleteFiles(images);
            return "done";
        }
        @Override
        protected void onPostExecute(String response) {
            switch (response){
                case "no_images":
                    Toast.makeText(context,"No images for this material!!",Toast.LENGTH_SHORT).show();
                    break;
                case "done":
                    Toast.makeText(context,"Deleted",Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs on the UI thread after doInBackground and undoes each change made by
            // onPreExecute, including the window flag that blocked touches.
            progressLayout.setVisibility(View.GONE);
            contentLayout.setAlpha(1f);
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // FLAG_NOT_TOUCHABLE makes the window ignore touches for the whole task, so no button
            // responds until onPostExecute clears it.
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setAlpha(0.4f);
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    /**
     * Downloads each name from base_url/storage/study_material/ and saves it under the same name.
     * progressBar and progressText are looked up in onPreExecute, which AsyncTask runs before
     * doInBackground and onProgressUpdate, so both are set before any progress arrives.
     */
    public class DownloadImagesTask extends AsyncTask<ArrayList<String>,Integer,String>{
        Context context;
        CardView card;
        ProgressBar progressBar;
        TextView progressText;
        LinearLayout contentLayout;
        int downloaded;
        int total;
        public DownloadImagesTask(Context context, CardView card, LinearLayout contentLayout){
            this.context = context;
            this.contentLayout = contentLayout;
            this.card = card;
        }

        @Override
        protected String doInBackground(ArrayList<String>... images_list) {
            ArrayList<String> images = images_list[0];
            if (images.size()==0){
                return "no_images";
            }
            String result = "done";
            URL url;
            Bitmap bitmap;
            URLConnection urlConnection;
            total = images.size();
            // downloaded starts at 1, so when progress is published the image just fetched already
            // counts as finished and the last image yields 100.
            downloaded=1;
            for (String image:images){
                try {
                    url = new URL(context.getResources().getString(R.string.base_url)+"/storage/study_material/" + image);
                    urlConnection = url.openConnection();
                    urlConnection.setConnectTimeout(5 * 1000);
                    InputStream in = urlConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Percentage of images processed, truncated: with total 3 and downloaded 2 it
                    // is (2/3)*100 = 66.67, cast to 66.
                    int prog = (int)((downloaded*1.0/total)*100);
                    publishProgress(prog);
                    // decodeStream returns null for undecodable data. saveBitmap then writes no
                    // file and returns false, which is ignored here, and the image still counts as
                    // downloaded.
                    saveBitmap(bitmap,image);
                    downloaded++;
                    // an error is only reported while nothing has been downloaded
                    result = "done";
                } catch (Exception e) {
                    e.printStackTrace();
                    // downloaded stays 1 until some image succeeds, so "error" is returned only
                    // when every image fails; fail, succeed, fail ends as "done" because failures
                    // after a success leave the result untouched.
                    if (downloaded == 1) {
                        result = "error";
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // Each result string maps to one toast; "error" is shown as a missing connection
            // whatever exception caused it.
            switch (response){
                case "no_images":
                    Toast.makeText(context,"No images for this material!!",Toast.LENGTH_SHORT).show();
                    break;
                case "error":
                    Toast.makeText(context,"No internet connection !!",Toast.LENGTH_SHORT).show();
                    break;
                case "done":
                    Toast.makeText(context,"Downloaded",Toast.LENGTH_SHORT).show();
                    break;
            }
            card.setVisibility(View.GONE);
            contentLayout.setAlpha(1f);
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);
            progressText.setText("Downloading("+downloaded+"/"+total+")..."+progress[0]+"%");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            card.setVisibility(View.VISIBLE);
            progressBar = card.findViewById(R.id.progress_bar);
            progressText = card.findViewById(R.id.progress_bar_text);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressText.setVisibility(View.VISIBLE);
            // This text stays until the first image is fetched and decoded, since progress is
            // published only after that.
            progressText.setText("Connecting...");
            contentLayout.setAlpha(0.4f);
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void deleteFiles(ArrayList<String> images){
        for (String image:images){
            deleteImage(image);
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 30 into the image directory under filename, whatever
     * extension the name has, replacing any file of that name. Returns false for a null bitmap or
     * any exception, true once the stream is closed.
     */
    public boolean saveBitmap(Bitmap bitmap,String filename) {
        if (bitmap == null) {
            return false;
        }
        File directory = getImageDirectory();
        File imageFile = new File(directory.getAbsoluteFile(), filename);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean imageExists(String filename){
        boolean exists=false;

        File directory = getImageDirectory();
        File imageFile = new File(directory.getAbsoluteFile(), filename);
        if (imageFile.exists()){
            exists=true;
        }
        return exists;
    }
    /**
     * Returns false both when the file is absent and when File.delete fails.
     */
    public boolean deleteImage(String filename){
        boolean deleted=false;

        File directory = getImageDirectory();
        File imageFile = new File(directory.getAbsoluteFile(), filename);
        if (imageFile.exists()){
            deleted= imageFile.delete();
        }
        return deleted;
    }
    /**
     * Only builds the path; the file may not exist.
     */
    public File getImageFile(String name){
        File directory = getImageDirectory();
        return new File(directory.getAbsoluteFile(), name);
    }
}
