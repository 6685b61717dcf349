/*
 * Receives the callbacks of a download task that carry speed data and only writes them to the
 * debug log; it holds no state and never changes the task. The connect callbacks turn the request
 * or response header map into JSON for the log line, start and end log the task id and the end
 * cause, and the two progress callbacks do nothing.
 */
package com.dorridor.gysdk.entity;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.dorridor.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class GYDownloadListener extends DownloadListener4WithSpeed implements DownloadListener {
    private static final String TAG = "GYDownloadListener";

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
        Log.d(TAG, "blockEnd: ");
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        // Only the response headers are logged; the block index and response code go unused.
        Log.d(TAG, "connectEnd: " + JSONObject.toJSONString(responseHeaderFields));
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
        Log.d(TAG, "connectStart: " + JSONObject.toJSONString(requestHeaderFields));
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        Log.d(TAG, "infoReady: ");
    }

    /**
     * Empty, so progress updates add no log lines.
     */
    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        Log.d(TAG, "taskEnd: " + cause.name());
        // realCause is nullable; only when set is it logged at error level with its stack trace,
        // so an end without an exception leaves just the cause name.
        if (realCause != null)
            Log.e(TAG, "taskEnd: ", realCause);
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        Log.d(TAG, "taskStart: " + task.getId());
    }
}
