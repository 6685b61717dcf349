package app.questiontask.ui;

import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;

/**
 * Shows the screen's network-error page.
 */
public class ShowNetErrorTask implements Runnable {
    public final QuestionTaskItemView outer;

    public ShowNetErrorTask(QuestionTaskItemView view) {
        this.outer = view;
    }

    public void run() {
        ((QuestionTaskDetailActivity) outer.getActivity()).showNetError();
    }
}
