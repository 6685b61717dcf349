/*
 * Shows one daily sign-in reward task as a card. setItem fills the views from a
 * TaskManageTaskItem, wires the download button through setDownBtn and registers this view with
 * DownloadManager2; detach undoes that registration. When the task still has to be taken, pressing
 * the button makes fetchTask show a blocking dialog and run FetchTaskRunnable on the SdkContext
 * executor. handleResult turns the returned status into a message or, on success, marks the item
 * as doing and presses the button again. Countdown ticks update the remaining-time text, and
 * onFinish closes the host.
 */
package app.questiontask.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.TaskManageTaskItem;
import com.obrevel.sdk.service.GetTopTaskService;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.dialog.CommonDialog;
import app.dialog.CountDownCallback;
import app.download.executor.ImageLoader;
import app.sdk.home.util.AppUtils2;
import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;
import app.download.manager.DownloadTask2;

/**
 * It handles three kinds of callback: clicks on the rewards-detail button, the item's callBack
 * (set to this in setItem), and task updates from DownloadManager2.
 */
public class SignTaskItemView extends FrameLayout implements View.OnClickListener, CountDownCallback, DownloadManager2.TaskCallback {

    public DownloadClickListener downloadClickListener;

    /**
     * Replaced on every setDownBtn call, so it belongs to the item most recently passed to
     * setItem; detach clears its callback.
     */
    public DownloadTask2 downloadTask;
    public TextView titleView;
    public TextView rewardView;
    public ImageView iconView;
    public ImageView noRemainIconView;
    public TextView nameView;
    public CountDownTextView remainTimeView;
    /**
     * Supplies both the activity the view is built on and the finish() that onFinish calls.
     */
    public TaskHost host;
    public TaskManageTaskItem taskItem;
    public TextView downloadButton;
    public ProgressBar progressBar;
    public TextView taskRequestView;
    public ListView timelineList;
    public View rootView;
    public View todayStatusLayout;
    /**
     * Built on first use by showFetching and reused after that; it is not cancelable, so
     * hideFetching is what closes it.
     */
    public AlertDialog fetchingDialog = null;
    public View operationRequestLayout;
    public TextView totalRewardView;
    public TimelineAdapter timelineAdapter;

    /**
     * Inflating in the constructor sets every view field before setItem can run.
     */
    public SignTaskItemView(TaskHost host) {
        super(host.activity);
        this.host = host;
        inflateViews(LayoutInflater.from(host.activity), this);
    }

    public Activity getActivity() {
        return host.activity;
    }

    public TaskManageTaskItem getTaskItem() {
        return taskItem;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_task_rewards_detail) {
            ToastHelper.showRewardDetail(getActivity(), getTaskItem().total_reward, getTaskItem().timeline);
        }
    }

    @Override
    public void onFinish() {
        // Reached both from the countdown callback and from onClickTaskFinish in setDownBtn.
        host.finish();
    }

    public void setDownBtn(DownloadTaskBean taskBean) {

        // Each call builds a new task and click listener, dropping those wired for any item this
        // view showed earlier.
        downloadTask = DownloadManager2.obtainTask(taskBean, getTaskItem().type);
        downloadTask.buttonText = "开始赚钱";
        downloadClickListener = new DownloadClickListener(downloadTask, downloadButton, progressBar, getTaskItem().type);
        downloadButton.setOnClickListener(downloadClickListener);
        // A task not taken today is grabbed first; handleResult presses the button again.
        downloadClickListener.startAction = new DownloadClickListener.TaskActionCallback() {
            @Override
            public boolean checkUninstalled() {
                return false;
            }

            @Override
            public boolean checkRob() {
                if (getTaskItem().needRob()) {
                    fetchTask();
                    return true;
                }
                return false;
            }

            @Override
            public boolean checkLaunch() {
                return false;
            }
        };
        downloadClickListener.callback = new DownloadClickListener.Callback() {
            @Override
            public void onClickTaskFinish(DownloadTaskBean currentBean) {
                onFinish();
            }

            /** The app opened: once it has been played need_run_time seconds, today is signed. */
            @Override
            public void onInstall(String packageName) {
                getActivity().startService(GetTopTaskService.createIntent(getActivity(), packageName, getTaskItem().getParserAppName(),
                        getTaskItem().id, getTaskItem().type, getTaskItem().need_run_time, getTaskItem().today_operation_request));
            }
        };

        // Each answer reads the item through getTaskItem when asked, so it follows whichever item
        // is set at that moment.
        ToastHelper.bindDownloadButton(downloadButton, new ToastHelper.AppInfo() {
            @Override
            public String getPackageName() {
                return getTaskItem().getTaskPkgName();
            }

            @Override
            public String getTaskId() {
                return getTaskItem().id;
            }

            @Override
            public String getName() {
                return getTaskItem().getParserAppName();
            }

            @Override
            public String getType() {
                return getTaskItem().type;
            }
        });
    }

    public void setItem(TaskManageTaskItem item) {
        // A null item leaves every view unchanged and registers no listener.
        this.taskItem = item;
        if (item != null) {
            getTaskItem().callBack = this;
            // The key is the prefix plus the item id, and detach rebuilds the same key to remove
            // it. Call detach while this item is still set.
            DownloadManager2.getInstance().addListener("signTaskItemFragment" + getTaskItem().id, this);
            ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(item.image_thumb), iconView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
            nameView.setText(item.name);
            titleView.setText(item.title);
            // Both start hidden, and no branch in this class makes them visible again.
            noRemainIconView.setVisibility(GONE);
            todayStatusLayout.setVisibility(GONE);
            taskRequestView.setText(item.today_operation_request);
            rewardView.setText(item.today_reward);
            totalRewardView.setText("任务总奖励" + item.total_reward);
            DownloadTaskBean downloadTaskBean = getTaskItem().getDownloadTaskBean();
            setDownBtn(downloadTaskBean);
            // Re-enabled here because a view reused for another item may still be disabled from an
            // earlier finished one.
            downloadButton.setEnabled(true);
            // Example: status 2 with isFinishedToday true disables the button with the next-day
            // label, zeroes the progress, shows the timeline and hides the request layout.
            if (item.status != 0) {
                if (getTaskItem().isFinishedToday()) {
                    downloadButton.setText("明日00:00开始");
                    downloadButton.setEnabled(false);
                    progressBar.setProgress(0);
                }
                showTimeline();
                operationRequestLayout.setVisibility(GONE);
            } else {
                operationRequestLayout.setVisibility(VISIBLE);
                timelineList.setVisibility(GONE);
                if (getTaskItem().needRob()) {
                    downloadButton.setText("开始赚钱");
                }
                // Example: status 0, not doing and no remaining shares. If
                // isSignTaskNoRemainForever is false, the button is disabled with the next-hour
                // label. If it is true, the next-day label is used. With shares still remaining,
                // the progress bar is set to 100 instead.
                if (!item.isDoing()) {
                    if (item.isSignTaskNoRemain()) {
                        progressBar.setProgress(0);
                        showTimeline();
                        operationRequestLayout.setVisibility(GONE);
                        if (item.isSignTaskNoRemainForever()) {
                            downloadButton.setText("明日00:00开始");
                            downloadButton.setEnabled(false);
                        } else {
                            downloadButton.setText("下个整点开始");
                            downloadButton.setEnabled(false);
                        }
                    } else {
                        progressBar.setProgress(100);
                    }
                }
            }
        }
    }

    public void hideFetching() {
        // Nothing happens if showFetching was never called.
        if (fetchingDialog != null) {
            fetchingDialog.dismiss();
        }
    }

    public void detach() {
        // With no item set there was no registration, so there is nothing to undo.
        if (getTaskItem() != null) {
            getTaskItem().callBack = null;
            DownloadManager2.getInstance().removeListener("signTaskItemFragment" + getTaskItem().id);
            if (downloadTask != null) {
                downloadTask.callback = null;
            }
        }
    }

    @Override
    public void onTick(int msecond) {
        // The countdown delivers milliseconds, which are formatted for display. The colour is
        // reapplied on every tick.
        String tickTime = AppUtils2.formatCountdown(msecond);
        remainTimeView.setTextColor(Color.parseColor("#f9a61a"));
        remainTimeView.setText("剩余时间:" + tickTime);
    }

    @Override
    public void onTaskUpdate(DownloadTask2 task) {
        ((SdkContext) ToastHelper.context).getMainHandler().post(new TaskUpdateRunnable(this, task));
    }

    public void showFetching() {
        if (fetchingDialog == null) {
            // The layout is inflated without a parent because the dialog takes it as its content.
            View layout = View.inflate(getContext(), R.layout.obrevel_task_fetching_layout, null);
            fetchingDialog = new AlertDialog.Builder(getActivity())
                    .create();
            fetchingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            fetchingDialog.setCancelable(false);
            fetchingDialog.show();
            // The content is set after show() because AlertDialog installs its own layout when
            // first shown, and that layout would replace one set earlier.
            fetchingDialog.setContentView(layout);
        } else {
            if (!fetchingDialog.isShowing()) {
                fetchingDialog.show();
            }
        }
    }

    /**
     * A new adapter is built from the item's current timeline on every call, so the list always
     * reflects the latest data.
     */
    public final void showTimeline() {
        timelineList.setVisibility(VISIBLE);
        timelineAdapter = new TimelineAdapter(getTaskItem().timeline);
        timelineList.setAdapter(timelineAdapter);
    }

    public View inflateViews(LayoutInflater inflater, ViewGroup vGroup) {
        // Because attachToRoot is true, inflate returns this view itself, so rootView is the card
        // rather than a child of it.
        rootView = inflater.inflate(R.layout.obrevel_sign_task_item_fragment, vGroup, true);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        noRemainIconView = (ImageView) rootView.findViewById(R.id.iv_icon_task_no_remain);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rewardView = (TextView) rootView.findViewById(R.id.tv_reward);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        remainTimeView = (CountDownTextView) rootView.findViewById(R.id.tv_remain_time);
        taskRequestView = (TextView) rootView.findViewById(R.id.tv_task_request);
        todayStatusLayout = rootView.findViewById(R.id.layout_today_status);
        operationRequestLayout = rootView.findViewById(R.id.layout_operation_request);
        totalRewardView = (TextView) rootView.findViewById(R.id.tv_reward_total);
        timelineList = (ListView) rootView.findViewById(R.id.lv);
        rootView.findViewById(R.id.download_layout);
        downloadButton = (TextView) rootView.findViewById(R.id.download_btn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.download_progress);
        rootView.findViewById(R.id.btn_task_rewards_detail).setOnClickListener(this);
        return rootView;
    }


    public void fetchTask() {
        // The dialog is shown before the background work is handed to the executor.
        // FetchTaskRunnable keeps a reference to this view.
        showFetching();
        ((SdkContext) ToastHelper.context).getExecutor().execute(new FetchTaskRunnable(this));
    }

    // Reacts to the status code returned when fetching the task
    public void handleResult(Bundle data) {
        // The status comes back as a string under ISSUCCESS. Each listed code shows its own
        // dialog, and anything else falls through to a toast.
        String tskStatus = data.getString("ISSUCCESS");
        if ("407".equals(tskStatus)) {
            showMessage("该任务已超时");
        } else if ("401".equals(tskStatus)) {
            showMessage("目前任务份数已抢完，下一时段开始。");
        } else if ("402".equals(tskStatus)) {
            showMessage("目前任务份数已抢完，您可稍后再来看看");
        } else if ("task_uninstalled".equals(tskStatus)) {
            CommonDialog commonDialog = new CommonDialog(host.activity);
            commonDialog.setTitleText("检测到《" + getTaskItem().name + "》已被卸载");
            commonDialog.titleView.setTextColor(Color.parseColor("#fc6e51"));
            commonDialog.subTitleView.setText(Html.fromHtml("任务期间,请勿卸载应用,卸载将导致任务失败无法获得后续奖励"));
            commonDialog.setConfirmButton("知道了", new PopupDismissClickListener(this, commonDialog)).show();
        } else if ("200".equals(tskStatus)) {
            // The item is marked as doing before the click is replayed, so the replayed click sees
            // the updated state.
            getTaskItem().setIsDoing();
            downloadButton.performClick();
        } else {
            String msg = data.getString("MSG");
            // An empty or missing MSG is replaced by the fixed network-error text.
            msg = AppUtils2.isEmpty(msg) ? "网络异常！" : msg;
            ToastHelper.showToast(msg);
        }
    }

    public final void showMessage(String msg) {
        CommonDialog commonDialog = new CommonDialog(getContext());
        // The message is parsed as HTML, so markup in msg is rendered rather than shown literally.
        commonDialog.subTitleView.setText(Html.fromHtml(msg));
        commonDialog.setConfirmButton("知道了", new PopupDismissClickListener(this, commonDialog));

        commonDialog.show();
    }

}
