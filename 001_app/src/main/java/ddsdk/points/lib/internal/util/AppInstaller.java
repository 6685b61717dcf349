package ddsdk.points.lib.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.imageutil.ApkUtils;
import ddsdk.points.lib.internal.download.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apps the points pages offer, installs, opens and checks them. A download is keyed
 * by its address; its file is named by the address's MD5 in the download folder.
 */
public final class AppInstaller {

    public static volatile AppInstaller instance;

    public final Handler main = new Handler(Looper.getMainLooper());
    public String downloadDir;
    public DownloadListener2 listener;

    public static AppInstaller getInstance() {
        if (instance == null) {
            synchronized (AppInstaller.class) {
                if (instance == null) {
                    instance = new AppInstaller();
                }
            }
        }
        return instance;
    }

    public AppInstaller setDownloadDir(String dir) {
        downloadDir = dir;
        return this;
    }

    public AppInstaller setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
        return this;
    }

    public boolean isInstalled(Context context, String packageName) {
        return ApkUtils.isAppInstalled(context, packageName);
    }

    public void openApp(Context context, String packageName) {
        ApkUtils.launchApp(context, packageName);
    }

    public File getDownloadFile(String key) {
        return new File(downloadDir, Md5Util.md5(key) + ".apk");
    }

    public boolean isDownloaded(Context context, String key) {
        return downloadDir != null && getDownloadFile(key).exists();
    }

    public void installApk(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".DDFileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.log("installApk:" + e);
        }
    }

    /** Fetches the address into dir on a worker thread; the listener hears of it on the main thread. */
    public void download(final String url, final String dir) {
        downloadDir = dir;
        final DownloadListener2 l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getDownloadFile(url);
                File part = new File(dir, file.getName() + ".part");
                try {
                    post(l, 0, url, null);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        post(l, -conn.getResponseCode(), url, null);
                        return;
                    }
                    long total = conn.getContentLengthLong(), done = 0;
                    int last = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress > last && progress < 100) {
                                last = progress;
                                post(l, progress, url, null);
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        post(l, -1, url, null);
                        return;
                    }
                    post(l, 100, url, file);
                } catch (Exception e) {
                    Logger2.log("download:" + e);
                    part.delete();
                    post(l, -1, url, null);
                }
            }
        }).start();
    }

    /** 0: started, 1..99: progress, 100 with the file: ready, below 0: failed with that code. */
    public void post(final DownloadListener2 l, final int progress, final String key, final File file) {
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    l.onFileReady(file, key);
                } else if (progress < 0) {
                    l.onError(progress, key);
                } else if (progress == 0) {
                    l.onStart(progress, key);
                } else {
                    l.onProgress(progress, key);
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
