package app.questiontask.ui;

import android.os.Bundle;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Grabs the sign task off the main thread and hands the answer back to the view.
 */
public class FetchTaskRunnable implements Runnable {
    public final SignTaskItemView outer;

    public FetchTaskRunnable(SignTaskItemView view) {
        this.outer = view;
    }

    public void run() {
        final Bundle resp = ToastHelper.queryTask(outer.getTaskItem().id);
        ((SdkContext) ToastHelper.context).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                outer.hideFetching();
                outer.handleResult(resp);
            }
        });
    }
}
