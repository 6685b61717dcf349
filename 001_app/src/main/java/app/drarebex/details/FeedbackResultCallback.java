package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.http.OnResultAdapter;

import org.json.JSONObject;

/**
 * After feedback is sent, refreshes the task view and turns the feedback dialog into a
 * continue-or-abandon choice.
 */
public class FeedbackResultCallback extends OnResultAdapter {
    public final FeedbackSubmitListener holder;

    public FeedbackResultCallback(FeedbackSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        holder.activity.updateBean(holder.activity.presenter.model.bean);

        holder.anchorView.setVisibility(View.VISIBLE);
        holder.labelView.setText("感谢您的反馈");
        holder.submitView.setText("继续任务");
        holder.cancelView.setText("放弃任务");
        // Despite the label, the cancel button resumes the task by fetching with flag false.
        holder.cancelView.setOnClickListener(new ContinueTaskClickListener(this));

    }

    @Override
    public void onFail(String msg) {}

    @Override
    public void onFinally() {}

    @Override
    public void onPrepare() {}
}
