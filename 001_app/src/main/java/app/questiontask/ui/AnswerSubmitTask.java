package app.questiontask.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.question_task.QTaskRespBean;

import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Submits one answer (a choice's aid, or the typed text of a fill-in question) off the main
 * thread; the reply goes back through BundleDispatchTask to the receiver.
 */
public class AnswerSubmitTask implements Runnable {
    public final AnswerSubmitCallback receiver;
    public final String answer;
    public final int qid;
    public final int aid;

    public AnswerSubmitTask(QuestionTaskItemView view, String answer, int qid, int aid) {
        this.receiver = new AnswerSubmitCallback(view);
        this.answer = answer;
        this.qid = qid;
        this.aid = aid;
    }

    public void run() {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", receiver.page.getTaskItem().id);
        params.put("qid", qid);
        params.put("answer", answer == null ? String.valueOf(aid) : answer);
        HttpResponseBean resp = ToastHelper.request("/app/question/answer", params, null);
        Bundle bundle = new Bundle();
        bundle.putString("code", String.valueOf(resp.code == -1 ? 800 : resp.code));
        bundle.putString("msg", resp.msg);
        bundle.putString("detail", resp.data == null ? "{}" : resp.data);
        if (resp.data != null) {
            bundle.putParcelable("resp", new Gson().fromJson(resp.data, QTaskRespBean.class));
        }
        ((SdkContext) ToastHelper.context).getMainHandler().post(new BundleDispatchTask(this, bundle));
    }
}
