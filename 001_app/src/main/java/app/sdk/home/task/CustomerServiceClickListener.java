/*
 * On each click, opens the customer service web view using the clicked view's context.
 */
package app.sdk.home.task;

import android.view.View;

import com.obrevel.sdk.customer_service.CustomerServiceWebview;

public class CustomerServiceClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        CustomerServiceWebview.start(v.getContext());
    }
}
