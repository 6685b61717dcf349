/*
 * Drives one task step's download UI from download callbacks. Start shows the progress bar and
 * clears the message. Each progress call sets the bar to a percentage of the length recorded when
 * info became ready. At the end the listener either hides the bar and installs the downloaded
 * file, or cancels the request and shows the error. The item's downloading flag is set true at
 * start and false at end.
 */
package app.task2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorridor.gysdk.entity.GYDownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import app.imageutil.ApkUtils;

public final class DownloadProgressListener extends GYDownloadListener {
    public final TaskStepItem item;
    public final Context context;
    public final String taskId;
    public long totalLength;

    public DownloadProgressListener(TaskStepItem item, Context context, String taskId) {
        this.item = item;
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        super.infoReady(task, info, fromBreakpoint, model);
        this.totalLength = info.getTotalLength();
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskYySpeed) {
        super.progress(task, currentOffset, taskYySpeed);
        // Percent of the total from infoReady; for example 2,500 of 10,000 bytes gives 25.0. If
        // the total is still zero, the float division gives infinity or NaN, and the int cast then
        // yields Integer.MAX_VALUE or 0.
        var f = currentOffset / (float) this.totalLength * 100;
        var s = String.format("%.2f", f);
        item.downloadProgress.setProgress((int) f);
        Log.d("GYTaskStepItem", "updateDownloadProgress: " + s);
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        super.taskEnd(task, cause, realCause, taskSpeed);
        item.downloading = false;
        item.downloadRequest.getBreakpointInfo(taskId);

        // Only COMPLETED and ERROR are handled. Any other cause only clears the downloading flag
        // and leaves the bar as it was.
        switch (cause) {
            case COMPLETED:
                item.downloadProgress.setVisibility(View.GONE);
                ApkUtils.installApk(context, item.downloadRequest.getFile());
                break;
            case ERROR:
                item.downloadRequest.cancel();
                if (realCause != null) {
                    item.downloadMessage.setText("下载失败：" + realCause.getMessage());
                }
                break;
        }
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        super.taskStart(task);
        item.downloading = true;
        item.downloadRequest.getBreakpointInfo(taskId);
        item.downloadProgress.setVisibility(View.VISIBLE);
        item.downloadMessage.setText("");
    }
}
