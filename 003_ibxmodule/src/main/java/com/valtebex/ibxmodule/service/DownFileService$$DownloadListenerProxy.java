/*
 * Relays Aria's normal task callbacks for DownloadTask to a DownFileService instance: failure goes
 * to onTaskFail with the exception dropped, completion to taskComplete and running to running.
 */
package com.valtebex.ibxmodule.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * DownFileService 中下载注解方法的代理类
 */
public final class DownFileService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private DownFileService obj;

    @Override
    public void onTaskFail(DownloadTask task,
            Exception e) {
        obj.onTaskFail(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }


    public void setListener(Object obj) {
        // obj starts null, so this must be called before any callback arrives; a
        // non-DownFileService argument throws ClassCastException.
        this.obj = (DownFileService) obj;
    }
}
