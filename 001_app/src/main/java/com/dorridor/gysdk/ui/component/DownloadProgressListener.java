/*
 * Relays okdownload callbacks for one URL to a GYProgressButton. taskStart marks the button as
 * downloading, infoReady records the total size, and progress turns the current offset into a
 * percentage for the bar and label. taskEnd clears the downloading flag and refreshes the
 * breakpoint record. It then installs the finished file, rebuilds the button state after a cancel,
 * or cancels the holder and shows the error status. infoReady must set totalLength before progress
 * can give a meaningful percentage.
 */
package com.dorridor.gysdk.ui.component;

import android.content.Context;
import android.util.Log;

import com.dorridor.gysdk.entity.GYDownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;

import app.imageutil.ApkUtils;

public final class DownloadProgressListener extends GYDownloadListener {
    public final GYProgressButton progressButton;
    public final Context context;
    public final String url;
    public long totalLength;

    public DownloadProgressListener(GYProgressButton progressButton, Context context, String url) {
        super();
        this.progressButton = progressButton;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        super.infoReady(task, info, fromBreakpoint, model);
        totalLength = info.getTotalLength();
    }

    @Override
    public final void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        super.progress(task, currentOffset, taskSpeed);
        // Percent is offset over total times 100. For example, 512 of 2048 bytes gives 25.0,
        // labelled "25.00" with a bar value of 25. Float division avoids the integer truncation
        // that would give 0 here.
        float percent = currentOffset / (float) totalLength * 100;
        String format = String.format("%.2f", percent);
        progressButton.updateStatus(2);
        int percentValue = (int) percent;
        Log.d("ProgressButton", "updateDownloadProgress: percent=" + percentValue + ", str=" + format);
        // The clamp keeps the bar inside its 0 to 100 range even if the cast value falls outside
        // it.
        int progress = Math.max(Math.min(percentValue, 100), 0);
        progressButton.progressBar.setProgress(progress);
        progressButton.statusText.setText("下载中 " + format + "%");
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
        super.taskEnd(task, cause, realCause, taskSpeed);
        progressButton.downloading = false;
        // This is refreshed on every end, whatever the cause, so later clicks and
        // initDownloadStatus see the current resumable record.
        progressButton.breakpointInfo = progressButton.downloadHolder.getBreakpointInfo(url);
        switch (cause) {
            case COMPLETED -> {
                progressButton.updateStatus(8);
                File downloadApk = progressButton.downloadHolder.getFile();
                Log.d("GYProgressButton", "taskEnd: downloadApk=" + (null == downloadApk ? "" : downloadApk.getPath()));
                ApkUtils.installApk(context, downloadApk);
            }
            case CANCELED -> //使用initDownloadStatus命令进行状态更新
                    progressButton.initDownloadStatus();
            // The holder's task is cancelled before the button switches to status 6, whose click
            // goes to the outer clickAction.
            case ERROR -> {
                progressButton.downloadHolder.cancel();
                progressButton.updateStatus(6);
            }
        }
    }

    @Override
    public final void taskStart(DownloadTask task) {
        super.taskStart(task);
        progressButton.downloading = true;
        progressButton.updateStatus(2);
        progressButton.breakpointInfo = progressButton.downloadHolder.getBreakpointInfo(url);
    }
}
