package app.questiontask.ui;

import android.os.Bundle;

import com.obrevel.sdk.question_task.QTaskRespBean;

import app.common.ToastHelper;

/**
 * Receives the answer request's reply on the main thread and hands it to AnswerResponseTask.
 */
public class AnswerSubmitCallback {
    public final QuestionTaskItemView page;

    public AnswerSubmitCallback(QuestionTaskItemView page) {
        this.page = page;
    }

    public void prepare() {
        ToastHelper.hideLoading();
    }

    public void onResult(Bundle bundle) {
        QTaskRespBean bean = bundle.getParcelable("resp");
        if (bean == null) {
            bean = new QTaskRespBean();
        }
        new AnswerResponseTask(this, bundle, bean, page.getTaskItem().isFillingTask, true, page.getTaskItem().bottom_rec).run();
    }
}
