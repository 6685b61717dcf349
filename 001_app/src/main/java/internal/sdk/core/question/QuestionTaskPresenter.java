package internal.sdk.core.question;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.question_task.QuestionTaskItemModelBean;

import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.questiontask.ui.TaskHost;

/**
 * Loads the detail screen's task and hands it to the screen on the main thread.
 */
public class QuestionTaskPresenter extends TaskHost {
    public final QuestionTaskDetailActivity view;

    public QuestionTaskPresenter(QuestionTaskDetailActivity view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadTask(final boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("task_id", view.getQuestionTaskId());
        ((SdkContext) ToastHelper.context).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponseBean resp = ToastHelper.request("/app/question/detail", params, QuestionTaskItemModelBean.class);
                ((SdkContext) ToastHelper.context).getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isFinishing()) {
                            return;
                        }
                        if (resp.code == 200 && resp.dataBean != null) {
                            view.showSuccess();
                            view.showItem((QuestionTaskItemModelBean) resp.dataBean);
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }
}
