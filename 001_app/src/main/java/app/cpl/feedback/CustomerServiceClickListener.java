/*
 * Click handler on the CPL feedback screen that opens the customer service web view from that
 * activity; the clicked view itself is ignored.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.customer_service.CustomerServiceWebview;

public class CustomerServiceClickListener implements View.OnClickListener {

    public final CplFeedbackActivity activity;

    public CustomerServiceClickListener(CplFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomerServiceWebview.start(activity);
    }
}
