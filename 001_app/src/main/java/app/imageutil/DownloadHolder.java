package app.imageutil;

import com.dorridor.gysdk.entity.GYDownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

/**
 * One installer download: the task saving the URL into the folder as "<id>.apk", and the listener
 * it reports to.
 */
public final class DownloadHolder {
    public final DownloadTask task;
    public final GYDownloadListener listener;

    public DownloadHolder(String url, File dir, GYDownloadListener listener, int id) {
        this.task = new DownloadTask.Builder(url, dir).setFilename(id + ".apk").build();
        this.listener = listener;
    }

    public File getFile() {
        return task.getFile();
    }

    /** What is stored of an unfinished download of the URL, or null when there is none. */
    public BreakpointInfo getBreakpointInfo(String url) {
        return StatusUtil.getCurrentInfo(url, task.getParentFile().getPath(), task.getFilename());
    }

    public void cancel() {
        task.cancel();
    }
}
