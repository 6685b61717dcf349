package app.questiontask.ui;

import app.download.manager.DownloadTask2;

/**
 * A download update, on the main thread: the item view shows its own task's state on the button
 * (the percentage while downloading, else the status text); other tasks' updates are ignored.
 */
public class TaskUpdateRunnable implements Runnable {
    public final android.widget.TextView button;
    public final DownloadTask2 own;
    public final DownloadTask2 task;

    public TaskUpdateRunnable(QuestionTaskItemView view, DownloadTask2 task) {
        this.button = view.downloadBtn;
        this.own = view.downloadTask;
        this.task = task;
    }

    public TaskUpdateRunnable(SignTaskItemView view, DownloadTask2 task) {
        this.button = view.downloadButton;
        this.own = view.downloadTask;
        this.task = task;
    }

    public void run() {
        if (own != task) {
            return;
        }
        button.setText(task.isDownloading() ? task.progress + "%" : task.getStatusText());
    }
}
