/*
 * Menu click handler that opens the customer service web view from the clicked view's context,
 * then dismisses the popup menu.
 */
package app.drarebex.details;

import android.view.View;
import android.widget.PopupWindow;

import com.obrevel.sdk.customer_service.CustomerServiceWebview;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class CustomerServiceClickListener implements View.OnClickListener {

    public final PopupWindow window;

    /**
     * The activity argument is accepted but not stored; only the popup is kept.
     */
    public CustomerServiceClickListener(DrareBexDetailsActivity activity, PopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        CustomerServiceWebview.start(v.getContext());
        window.dismiss();
    }
}
