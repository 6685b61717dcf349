/*
 * HTTP result callback for the feedback submitted through FeedbackSubmitListener. On success it
 * refreshes the activity's error layout from the model bean and relabels the dialog into a
 * thank-you state with 继续任务 and 放弃任务 buttons. Failure, finally and prepare do nothing.
 */
package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.http.OnResultAdapter;

import org.json.JSONObject;

public class FeedbackResultCallback extends OnResultAdapter {
    public final FeedbackSubmitListener holder;

    public FeedbackResultCallback(FeedbackSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccessObject(Object jo) {
        holder.activity.updateErrorLayout(holder.activity.presenter.model.bean);

        // Makes the anchor view visible again so the thank-you state can be seen.
        holder.anchorView.setVisibility(View.VISIBLE);
        holder.labelView.setText("感谢您的反馈");
        holder.submitView.setText("继续任务");
        holder.cancelView.setText("放弃任务");
        // The confirm button, now labelled 放弃任务, gives the task up (flag false: no survey).
        holder.cancelView.setOnClickListener(new ContinueTaskClickListener(this));

    }

    @Override
    public void onFail(String msg) {}

    public void onFinally() {}

    public void onPrepare() {}
}
