/*
 * Streams the asset into the app's database path in 1 KB chunks, as one static call that keeps no
 * state.
 */
package app.database;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled database assets/jetmav.db over the app's jetmav.db. The asset is opened
 * first, so when none ships the copy fails with FileNotFoundException and the file is untouched.
 */
public class DatabaseCopier {
    public static void copyDatabase(Context context) throws IOException {
        InputStream in = context.getAssets().open("jetmav.db");
        // FileOutputStream truncates an existing jetmav.db, so a copy that stops partway leaves a
        // partial file behind.
        OutputStream out = new FileOutputStream(context.getDatabasePath("jetmav.db"));
        byte[] buf = new byte[1024];
        int len;
        // read gives -1 at the end of the stream and never 0 for a non-empty buffer, so the loop
        // ends only at the end.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
}
