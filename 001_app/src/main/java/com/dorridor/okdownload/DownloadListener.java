/*
 * Declares per-task callbacks for okdownload tasks. They cover the task's start, a trial
 * connection, whether data comes from the beginning or from a breakpoint, per-block connect and
 * fetch stages, and the task's end with its cause.
 */
package com.dorridor.okdownload;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public interface DownloadListener {

    void taskStart(DownloadTask task);

    void connectTrialStart(DownloadTask task,
            Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadTask task, int responseCode,
            Map<String, List<String>> responseHeaderFields);

    /**
     * Only the from-beginning variant carries a ResumeFailedCause next to the BreakpointInfo.
     */
    void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause);

    void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info);

    /**
     * The block-level callbacks take a blockIndex naming which block of the task the event belongs
     * to.
     */
    void connectStart(DownloadTask task, int blockIndex,
            Map<String, List<String>> requestHeaderFields);

    void connectEnd(DownloadTask task, int blockIndex, int responseCode,
            Map<String, List<String>> responseHeaderFields);

    void fetchStart(DownloadTask task, int blockIndex, long contentLength);

    void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes);

    void fetchEnd(DownloadTask task, int blockIndex, long contentLength);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
