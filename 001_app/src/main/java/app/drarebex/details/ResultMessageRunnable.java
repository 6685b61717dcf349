/*
 * Runnable that handles a task request's result Bundle. It always closes the progress dialog
 * first, then either finishes the activity with the owner's flag on success or shows the returned
 * message as a toast.
 */
package app.drarebex.details;

import android.os.Bundle;

import app.common.ToastHelper;

public class ResultMessageRunnable implements Runnable {
    public final Bundle bundle;
    public final LoadDetailsRunnable owner;

    public ResultMessageRunnable(LoadDetailsRunnable owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        owner.presenter.activity.dismissProgressDialog();
        // A missing ISSUCCESS key reads as false, so the result is treated as a failure.
        if (bundle.getBoolean("ISSUCCESS")) {
            owner.presenter.activity.finishWithSurvey(owner.flag);
        } else {
            ToastHelper.showToast(bundle.getString("msg"));
        }
    }

}
