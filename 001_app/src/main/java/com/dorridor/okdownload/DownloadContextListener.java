/*
 * Declares two callbacks over an okdownload DownloadContext: one for each finished task, with its
 * remaining count, and one for the queue's end.
 */
package com.dorridor.okdownload;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownloadContextListener {

    void taskEnd(DownloadContext context, DownloadTask task,
            EndCause cause, Exception realCause, int remainCount);

    void queueEnd(DownloadContext context);
}
