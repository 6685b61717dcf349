/*
 * Asks the item view's host to reload the task, passing false to loadTask.
 */
package app.questiontask.ui;

public class RefreshRunnable implements Runnable {

    public final QuestionTaskItemView outer;

    public RefreshRunnable(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    public void run() {
        outer.host.loadTask(false);
    }
}
