/*
 * Declares a smaller, task-level set of callbacks: start, resume from a breakpoint or from the
 * beginning, and end with its cause and underlying exception. It has no per-block connect or fetch
 * events.
 */
package com.dorridor.okdownload;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public interface DownloadMonitor {

    void taskStart(DownloadTask task);

    void taskDownloadFromBreakpoint(DownloadTask task, BreakpointInfo info);

    void taskDownloadFromBeginning(DownloadTask task, BreakpointInfo info,
            ResumeFailedCause cause);

    void taskEnd(DownloadTask task, EndCause cause,
            Exception realCause);
}
