package app.dialog;

import android.view.View;

/**
 * The ad dialog's close button once its count is over: closes the dialog, then runs the caller's
 * listener if any.
 */
public class CountDownClickListener implements View.OnClickListener {
    public final CountDownButtonListener owner;

    public CountDownClickListener(CountDownButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
