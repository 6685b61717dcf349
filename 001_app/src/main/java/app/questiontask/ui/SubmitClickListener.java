package app.questiontask.ui;

import android.view.View;

import app.common.ToastHelper;

/**
 * The fill-in question's submit button: takes the task first, then asks for the app to be opened,
 * then submits the typed answer.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final QuestionTaskItemView outer;

    public SubmitClickListener(QuestionTaskItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View v) {
        if (!outer.getTaskItem().isDoing()) {
            if (!outer.getTaskItem().isNoRemain()) {
                outer.acquireTask();
            }
            return;
        }
        if (!outer.getTaskItem().haveLaunchedApp()) {
            outer.postAnswerGuide();
            return;
        }
        String answer = outer.answerEdit.getText().toString().trim();
        if (answer.isEmpty()) {
            ToastHelper.showToast("请输入答案");
            return;
        }
        QuestionTaskItemView.submitAnswer(outer,
                outer.getTaskItem().filling_questions.get(outer.getTaskItem().currentQuestion).qid, 0, answer);
    }
}
