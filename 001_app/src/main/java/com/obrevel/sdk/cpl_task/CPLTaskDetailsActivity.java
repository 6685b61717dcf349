package com.obrevel.sdk.cpl_task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.download.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.cpl.feedback.ActivityClickListener;
import app.cpl.feedback.CplTaskActionHandler;
import app.cpl.feedback.CplTaskCloseListener;
import app.cpl.feedback.DownloadProgressUpdater;
import app.cpl.feedback.DismissDialogListener;
import app.cpl.feedback.FeedbackClickListener;

import app.cpl.feedback.RankClickListener;
import app.cpl.feedback.RewardItemAdapter;
import app.cpl.feedback.TaskClickListener;
import app.cpl.feedback.TaskDetailsPresenter;
import app.cpl.feedback.TaskQtyChecker;
import app.dialog.CommonDialog;
import app.download.executor.ImageLoader;
import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;
import app.download.manager.DownloadTask2;
import app.sdk.home.callback.BaseActivity;
import app.sdk.home.util.AppUtils2;
import app.sdk.home.util.DensityUtil;

/**
 * CPL任务详情, opened with the task's id: the app, its rewards and steps, the user's progress, the
 * ranking and the feedback entry; the action button grabs the task, then downloads the game.
 */
public class CPLTaskDetailsActivity extends BaseActivity implements DownloadManager2.TaskCallback, DownloadManager2.StatusCallback {
    public TaskDetailsPresenter presenter;
    public String taskId;
    public View loadingView, netErrLayout, contentView;
    public ImageView logoView;
    public TextView nameView, titleView, rewardsView, infoView, operationView, stateView, newRewardView, rewardView, tipsView;
    public LinearLayout picturesLayout, rankLayout;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView actionButton;
    public View feedbackEntry;
    public RecyclerView rewardList;
    public RewardItemAdapter rewardAdapter;
    public List<DrareBexCplBean> tasks;
    public DownloadTaskBean downloadBean;
    public AlertDialog dialog;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CPLTaskDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /** Opens the task's details anew, e.g. once its app was uninstalled. */
    public static void restart(Activity activity, DrareBexBean bean) {
        activity.finish();
        start(activity, bean.task_id);
    }

    public static AlertDialog getDialog(CPLTaskDetailsActivity activity) {
        return activity.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_cpl_task_details);
        AppUtils2.setStatusBarColor(this, R.color.pale_white);
        taskId = getIntent().getStringExtra("id");
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(new BackListener());
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        contentView = findViewById(R.id.success_lay);
        logoView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        rewardsView = findViewById(R.id.tv_rewards);
        infoView = findViewById(R.id.tv_info);
        operationView = findViewById(R.id.tv_operation_request);
        stateView = findViewById(R.id.tv_state);
        newRewardView = findViewById(R.id.tv_new_reward);
        rewardView = findViewById(R.id.tv_reward);
        tipsView = findViewById(R.id.tv_tips);
        picturesLayout = findViewById(R.id.layout_pictures);
        rankLayout = findViewById(R.id.layout_rank);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);
        // the download's progress text is tapped as the action button is
        progressText.setOnClickListener(new ActivityClickListener(this));
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new TaskClickListener(this));
        feedbackEntry = findViewById(R.id.btn_feedback);
        feedbackEntry.setOnClickListener(new FeedbackClickListener(this));

        rewardList = findViewById(R.id.rv_rewards);
        rewardList.setLayoutManager(new LinearLayoutManager(this));
        rewardAdapter = new RewardItemAdapter(this);
        rewardList.setAdapter(rewardAdapter);
        findViewById(R.id.fail_btn).setOnClickListener(new RetryListener());
        presenter = new TaskDetailsPresenter(this);
        DownloadManager2.getInstance().addListener("cplTaskDetails", this);
        DownloadManager2.getInstance().statusCallbacks.put("cplTaskDetails", this);
        refresh();
    }

    @Override
    public void onDestroy() {
        DownloadManager2.getInstance().removeScreen("cplTaskDetails", this);
        super.onDestroy();
    }

    @Override
    public void onStatus(String id, String status) {
        // Status updates for other tasks are ignored.
        if (id.equals(taskId)) {
            presenter.markMine(status);
        }
    }

    @Override
    public void onTaskUpdate(DownloadTask2 task) {
        ((SdkContext) ToastHelper.context).getMainHandler().post(new DownloadProgressUpdater(this, task));
    }

    public void refresh() {
        presenter.fetchTaskDetails(taskId);
    }

    public String getCplTaskId() {
        return taskId;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showLoadFailed() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
    }

    public void showAppLogo(String logo) {
        ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(logo), logoView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
    }

    public void showAppName(String name) {
        nameView.setText(name);
    }

    public void showTitle(String title) {
        titleView.setText(title);
    }

    public void showRewards(String rewards) {
        rewardsView.setText(rewards);
    }

    public void showIntroducePictures(ArrayList<String> pictures) {
        picturesLayout.removeAllViews();
        if (pictures == null) {
            return;
        }
        int size = DensityUtil.getInstance().dp(90);
        for (String picture : pictures) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size * 16 / 9);
            params.rightMargin = DensityUtil.getInstance().dp(8);
            picturesLayout.addView(image, params);
            ImageLoader.getInstance().load(ImageLoader.getImageUrl(picture), image);
        }
    }

    public void bindTaskInfo(DrareBexBean task) {
        infoView.setText("周期 " + (task.period == null ? "" : task.period) + "    " + (task.remain_time == null ? "" : task.remain_time));
    }

    public void showOperationRequest(String request) {
        operationView.setText(request);
    }

    public void bindTaskState(DrareBexBean task) {
        stateView.setText(task.expired ? "任务已过期" : task.isNormalStatus() ? "未领取" : "进行中");
    }

    public void bindTaskProgress(DrareBexBean task) {
        progressBar.setProgress(task.progress);
        progressText.setText(task.progress_text);
    }

    public void showNewReward(String newReward) {
        newRewardView.setVisibility(AppUtils2.isEmpty(newReward) ? View.GONE : View.VISIBLE);
        newRewardView.setText(newReward);
    }

    public void showNormalReward(String reward) {
        rewardView.setText(reward);
    }

    public void showHighReward(String reward) {
        rewardView.setText(presenter.api.task.high_back_info + " " + reward);
    }

    public void bindActionButton(DrareBexBean task) {
        actionButton.setEnabled(!task.expired);
        actionButton.setText(task.expired ? "任务已过期" : task.needRob() ? "立即抢单" : "开始试玩");
    }

    public void refreshLayout() {
        contentView.requestLayout();
    }

    public void bindRewardList(DrareBexBean task) {
        tasks = task.tasks;
        rewardAdapter.notifyDataSetChanged();
        rankLayout.removeAllViews();
        if (task.rank == null) {
            return;
        }
        for (DrareBexCplRankBean rank : task.rank) {
            TextView row = new TextView(this);
            row.setPadding(0, DensityUtil.getInstance().dp(4), 0, DensityUtil.getInstance().dp(4));
            row.setText(rank.rank + "  " + rank.name + "  " + rank.reward);
            row.setOnClickListener(new RankClickListener(this, rank));
            rankLayout.addView(row);
        }
    }

    public void bindFeedbackEntry(DrareBexBean task) {
        // only a task under way can have rewards that did not arrive
        feedbackEntry.setVisibility(task.isNormalStatus() ? View.GONE : View.VISIBLE);
    }

    public void bindTaskTips(DrareBexBean task) {
        tipsView.setText(task.tips);
    }

    public void showRank(DrareBexCplRankBean rank) {
        new CommonDialog(this).setSubTitle("第" + rank.rank + "名 " + rank.name + "\n奖励 " + rank.reward).show();
    }

    /** The action button: a task not yet grabbed is grabbed first, then the game is downloaded. */
    public void handleTaskClick() {
        DrareBexBean bean = presenter.api.task;
        if (bean == null) {
            return;
        }
        if (bean.needRob()) {
            showRobDialog();
            return;
        }
        bindTaskState(bean);
        bindActionButton(bean);
        bindFeedbackEntry(bean);
        downloadBean = bean.downloadTaskBean;
        DownloadClickListener listener = new DownloadClickListener(DownloadManager2.obtainTask(downloadBean, "screenshot_cpl_task"), progressText, progressBar, "screenshot_cpl_task");
        listener.startAction = new CplTaskActionHandler(this, bean);
        listener.onClick(actionButton);
    }

    public void showRobDialog() {
        showLoading();
        ((SdkContext) ToastHelper.context).getExecutor().execute(new TaskQtyChecker(this));
    }

    /** Tells why the task cannot be had (sold out, timed out); closing it leaves the task. */
    public void showMessage(String msg) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = View.inflate(this, R.layout.obrevel_common_dialog, null);
        ((TextView) view.findViewById(R.id.tv_sub_title)).setText(msg);
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText("知道了");
        confirm.setOnClickListener(new CplTaskCloseListener(this));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtil.getInstance().dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The head's back button; CplTaskCloseListener closes a dialog first, and there may be none. */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public class RetryListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refresh();
        }
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {
        public final CPLTaskDetailsActivity activity = CPLTaskDetailsActivity.this;
        public final View rootView;
        public final TextView indexText, titleText, subtitleText, rewardText;

        public RewardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            indexText = itemView.findViewById(R.id.tv_index);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            rewardText = itemView.findViewById(R.id.tv_reward);
        }
    }
}
