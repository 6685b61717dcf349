package com.dorridor.okdownload;

import com.dorridor.okdownload.core.breakpoint.BreakpointInfo;
import com.dorridor.okdownload.core.cause.EndCause;
import com.dorridor.okdownload.core.cause.ResumeFailedCause;

public interface DownloadMonitor {

    void taskStart(DownloadTask task);

    void taskDownloadFromBreakpoint(DownloadTask task, BreakpointInfo info);

    /**
     * Only the from-beginning path carries a ResumeFailedCause.
     */
    void taskDownloadFromBeginning(DownloadTask task, BreakpointInfo info,
            ResumeFailedCause cause);

    void taskEnd(DownloadTask task, EndCause cause,
            Exception realCause);
}
