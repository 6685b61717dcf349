/*
 * Click handler that only dismisses the given CommonDialog; AbandonTaskClickListener attaches it
 * to the 继续任务 button.
 */
package app.drarebex.details;

import android.view.View;

import app.dialog.CommonDialog;

public class DismissClickListener implements View.OnClickListener {
    public final CommonDialog dialog;

    /**
     * The listener argument is not kept.
     */
    public DismissClickListener(AbandonTaskClickListener listener, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
