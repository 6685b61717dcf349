package ddsdk.points.lib.internal.download;

import java.io.File;

/** What AppInstaller reports of a download, keyed by the download's address; on the main thread. */
public interface DownloadListener2 {

    default void onStart(int progress, String key) {
    }

    void onUpdate(int progress, String key);

    void onProgress(int progress, String key);

    void onFinish(int code, String url, String key);

    void onFileReady(File file, String key);

    void onComplete(String key);

    default void onError(int statusCode, String key) {
    }
}
