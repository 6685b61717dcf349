package app.questiontask.ui;

/**
 * A download update, on the main thread: the item view shows the task's button text.
 */
public class TaskUpdateRunnable implements Runnable {
    public final android.widget.TextView button;
    public final DownloadTask2 task;

    public TaskUpdateRunnable(QuestionTaskItemView view, DownloadTask2 task) {
        this.button = view.downloadBtn;
        this.task = task;
    }

    public TaskUpdateRunnable(SignTaskItemView view, DownloadTask2 task) {
        this.button = view.downloadButton;
        this.task = task;
    }

    public void run() {
        if (task.buttonText != null) {
            button.setText(task.buttonText);
        }
    }
}
