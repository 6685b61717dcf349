package app.questiontask.ui;

/**
 * Re-runs the page's refresh when posted.
 */
public class RefreshRunnable implements Runnable {

    public final QuestionTaskPage outer;

    public RefreshRunnable(QuestionTaskPage dialog) {
        this.outer = dialog;
    }

    public void run() {
        outer.refresh();
    }
}
