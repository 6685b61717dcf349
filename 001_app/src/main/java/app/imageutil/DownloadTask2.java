/*
 * Holds the state of one download: its URL, listener and progress, plus a download folder under
 * the app's external files directory.
 */
package app.imageutil;

import android.content.Context;

import com.dorridor.gysdk.entity.GYDownloadListener;

import java.io.File;

public final class DownloadTask2 {
    public final File downloadDir;
    public String downloadUrl;
    public GYDownloadListener listener;
    public int progress;

    public DownloadTask2(Context context) {
        // The folder is created on construction, so it exists before any download starts.
        String appPath = context.getExternalFilesDir(null) + "/download/";
        File appDir = new File(appPath);
        appDir.mkdirs();
        this.downloadDir = appDir;
    }
}
