package app.sdk.core.util;

import app.download.manager.DownloadTask2;

/**
 * Told of every change of a download task.
 */
public interface DownloadObserver {
    void notifyListeners(DownloadTask2 task);
}
