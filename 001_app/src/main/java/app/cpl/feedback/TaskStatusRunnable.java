/*
 * Main-thread handler for a task quantity check result: it hides loading, then branches on the
 * status string stored under ISSUCCESS. 407 shows a timeout message, and 401 or 402 a sold-out
 * message. 200 claims the task and replays the action button click. Any other status toasts the
 * MSG value, or a network error text when MSG is blank.
 */
package app.cpl.feedback;

import android.os.Bundle;

import app.common.ToastHelper;
import app.download.manager.DownloadManager2;

import app.sdk.home.util.AppUtils2;

public class TaskStatusRunnable implements Runnable {
    public final TaskQtyChecker owner;
    public final Bundle result;

    public TaskStatusRunnable(TaskQtyChecker owner, Bundle result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.hideLoading();
        String status = result.getString("ISSUCCESS");
        if ("407".equals(status)) {
            owner.activity.showMessage("任务已超时");
        } else if ("401".equals(status) || "402".equals(status)) {
            owner.activity.showMessage("任务已被抢完");
        } else if ("200".equals(status)) {
            // Marks the task as going, and so the user's own, before re-clicking the action
            // button, so the click acts on the new state.
            owner.activity.presenter.api.task.setStatusToGoing();
            // The download manager receives the new status as text, converted from the task's int
            // status with String.valueOf.
            DownloadManager2.getInstance().notifyStatus(owner.activity.presenter.api.task.task_id, String.valueOf(owner.activity.presenter.api.task.status));
            owner.activity.actionButton.performClick();
        } else {
            String msg = result.getString("MSG");
            ToastHelper.showToast(AppUtils2.isBlank(msg) ? "网络异常！" : msg);
        }
    }
}
