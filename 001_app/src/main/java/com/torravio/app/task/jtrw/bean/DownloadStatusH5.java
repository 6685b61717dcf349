/*
 * Reports a download's state as a status string, an optional error message and two long progress
 * counters.
 */
package com.torravio.app.task.jtrw.bean;

public class DownloadStatusH5 {

    /**
     * currentProgress and totalProgress are longs, so values beyond the int range fit; both start
     * at 0, so any caller dividing one by the other must handle a totalProgress of 0.
     */
    private long currentProgress;

    private String errorMsg;
    private String status;
    private long totalProgress;


    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }
}
