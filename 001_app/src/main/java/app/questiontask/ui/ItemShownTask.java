package app.questiontask.ui;

/**
 * Runs once the item is laid out: right answers, the guide and the countdown of a task in hand.
 */
public class ItemShownTask implements Runnable {
    public final QuestionTaskItemView outer;

    public ItemShownTask(QuestionTaskItemView view) {
        this.outer = view;
    }

    public void run() {
        outer.detailActivity = (com.obrevel.sdk.question_task.QuestionTaskDetailActivity) outer.getActivity();
        QuestionTaskItemView.refreshRightAnswers(outer);
        if (outer.getTaskItem().isDoing()) {
            outer.getTaskItem().startCountDown();
        } else {
            outer.showGuide();
        }
    }
}
