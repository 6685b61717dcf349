/*
 * Queries the task by the item's id on the calling thread, then posts a TaskResultHandler with the
 * returned Bundle to the SDK context's main handler, where the result is handled.
 */
package app.questiontask.ui;

import android.os.Bundle;

import app.common.SdkContext;
import app.common.ToastHelper;

public class TaskResultPoster implements Runnable {

    public final QuestionTaskItemView outer;

    public TaskResultPoster(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    @Override
    public void run() {
        final Bundle resp = ToastHelper.queryTask(outer.getTaskItem().id);
        ((SdkContext) ToastHelper.context).getMainHandler().post(new TaskResultHandler(this, resp));
    }
}
