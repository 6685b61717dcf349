/*
 * Click handler for one feedback entry that returns its bean to the normal state, refreshes the
 * activity's submit button for that bean, then shows the feedback-again dialog.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.cpl_task.CplFeedbackBean;

public class FeedbackBeanClickListener implements View.OnClickListener{

    public final CplFeedbackActivity activity;
    public final CplFeedbackBean bean;

    public FeedbackBeanClickListener(CplFeedbackActivity activity, CplFeedbackBean bean) {
        this.activity = activity;
        this.bean = bean;
    }
    @Override
    public void onClick(View v) {
        bean.changeToNormalState();
        activity.updateSubmitButton(bean);
        activity.showFeedbackAgainDialog();
    }
}
