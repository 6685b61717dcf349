package app.download.executor;

/**
 * Work that TaskExecutor keeps by id, so that one id runs once at a time.
 */
public abstract class DownloadRunnable implements Runnable {
    public final String taskId;

    public DownloadRunnable(String taskId) {
        this.taskId = taskId;
    }
}
