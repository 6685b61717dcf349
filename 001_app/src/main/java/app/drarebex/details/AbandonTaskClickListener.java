/*
 * Click handler that asks the user to confirm giving up the current task. It builds a CommonDialog
 * whose 继续任务 button only closes the dialog and whose 放弃 button passes the choice on to
 * ConfirmAbandonClickListener. It then closes the popup menu the click came from.
 */
package app.drarebex.details;

import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.dialog.CommonDialog;

/**
 * 放弃任务对话框
 */
public class AbandonTaskClickListener implements View.OnClickListener {
    /**
     * Kept public so that ConfirmAbandonClickListener can reach the activity through this object.
     */
    public final DrareBexDetailsActivity activity;
    public final PopupWindow window;

    public AbandonTaskClickListener(DrareBexDetailsActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog = new CommonDialog(activity);
        String msg = "确定放弃该任务？";
        dialog.subTitleView.setText(Html.fromHtml(msg));

        dialog.setConfirmButton("继续任务", new DismissClickListener(this, dialog))
                .setCancelButton("放弃", new ConfirmAbandonClickListener(this, dialog))
                .show();
        window.dismiss();
    }
}
