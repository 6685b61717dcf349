/*
 * Interprets the server's reply to a submitted answer, held in a Bundle with "code", "detail" and
 * "msg" strings, and updates the page held by the callback. On 200, a non-empty price in the
 * detail JSON shows a reward dialog; otherwise the task advances to the next question and redraws
 * progress and question. Other codes show a failure, wrong-answer or timeout dialog, or a toast.
 * Any exception, such as a non-numeric code or bad JSON, is caught and only printed.
 */
package app.questiontask.ui;

import android.os.Bundle;

import com.obrevel.sdk.download.FillingQuestionBean;
import com.obrevel.sdk.question_task.QTaskRespBean;

import org.json.JSONObject;

import app.common.ToastHelper;
import app.sdk.home.util.AppUtils2;

public class AnswerResponseTask implements Runnable {

    public final AnswerSubmitCallback host;

    public final Bundle bundle;

    public final QTaskRespBean bean;

    public final boolean fillingTask;

    public final boolean showRewardTip;

    public final String tip;

    public AnswerResponseTask(AnswerSubmitCallback host, Bundle bundle, QTaskRespBean bean, boolean fillingTask, boolean showRewardTip, String tip) {
        this.host = host;
        this.bundle = bundle;
        this.bean = bean;
        this.fillingTask = fillingTask;
        this.showRewardTip = showRewardTip;
        this.tip = tip;
    }

    public void run() {
        try {
            // Integer.valueOf throws for a missing or non-numeric code; the catch below absorbs it
            // and nothing is shown.
            int code = Integer.valueOf(bundle.getString("code"));
            switch (code) {
                case 200:
                    JSONObject json = new JSONObject(bundle.getString("detail"));
                    // A non-empty price means a reward dialog is shown and the question index is
                    // not advanced.
                    if (!AppUtils2.isEmpty(json.optString("price"))) {
                        QuestionTaskItemView.showRewardDialog(host.page, "恭喜获得快速奖励", bean.pending_reward, bean.stages, fillingTask, showRewardTip, tip);
                    } else {
                        // The index is incremented before use, so after answering question 0 the
                        // progress shows 1 and item 1 is displayed. An index equal to the list
                        // size makes get throw, which is caught below.
                        host.page.getTaskItem().currentQuestion++;
                        // Filling tasks keep their questions in filling_questions and others in
                        // questions; both use the same currentQuestion index.
                        if (host.page.getTaskItem().isFillingTask) {
                            QuestionTaskItemView.showQuestionProgress(host.page, host.page.getTaskItem().filling_questions.size(), host.page.getTaskItem().currentQuestion);
                            FillingQuestionBean item = host.page.getTaskItem().filling_questions.get(host.page.getTaskItem().currentQuestion);
                            QuestionTaskItemView.showFillingQuestion(host.page, item);
                        } else {
                            QuestionTaskItemView.showQuestionProgress(host.page, host.page.getTaskItem().questions.size(), host.page.getTaskItem().currentQuestion);
                            QuestionTaskItemView.showQuestion(host.page, host.page.getTaskItem().questions.get(host.page.getTaskItem().currentQuestion));
                        }
                    }
                    break;
                case 404:
                case 409:
                    QuestionTaskItemView.showRewardDialog(host.page, "答题失败,无法获取奖励", "", bean.stages, fillingTask, false, null);
                    break;
                case 401:
                case 405:
                case 406:
                    JSONObject jsonObject = new JSONObject(bundle.getString("detail"));
                    jsonObject.optString("qa_left_qty");
                    // optString returns an empty string when qa_left_qty is absent, so the dialog
                    // still opens.
                    QuestionTaskItemView.showWrongAnswerDialog(host.page, host.page.getTaskItem().name, "亲爱的，您提交的答案不正确", jsonObject.optString("qa_left_qty"));
                    break;
                case 407:
                    QuestionTaskItemView.showNoticeDialog(host.page, "该任务已超时");
                    break;
                case 800:
                    ToastHelper.showToast("网络异常，稍后重试!");
                    break;
                default:
                    // Unknown codes show the raw code and server message, e.g. "code: 500"
                    // followed by three spaces and msg.
                    ToastHelper.showToast(new StringBuilder("code: ").append(code).append("   ").append(bundle.getString("msg")).toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
