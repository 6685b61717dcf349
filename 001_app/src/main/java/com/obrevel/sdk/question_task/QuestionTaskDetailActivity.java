/*
 * Shows one question task, switching between a loading view, a network-error view and a content
 * layout. A QuestionTaskPresenter built in onCreate loads the task on every resume, and showItem
 * fills the content layout with a sign-task view or a question view, each built lazily and reused.
 * Each resume also checks notification permission and may open a dialog that leads to settings.
 * onDestroy frees whichever item views were created.
 */
package com.obrevel.sdk.question_task;

import app.sdk.home.util.AppUtils2;
import app.questiontask.ui.QuestionTaskItemView;
import internal.sdk.core.question.QuestionTaskPresenter;
import internal.sdk.core.question.CancelListener;
import internal.sdk.core.question.OpenSettingsListener;
import app.questiontask.ui.SignTaskItemView;
import app.dialog.CommonDialog;
import app.sdk.home.callback.BaseActivity;
import app.task.callback.Tagged;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.SDKHomeActivity;

public class QuestionTaskDetailActivity extends BaseActivity implements View.OnClickListener, Tagged {

    public View failButton;
    public View netErrLayout;
    public View loadingView;
    public View headRightLayout;
    public ViewGroup successLayout;
    public TextView titleText;
    public CommonDialog permissionDialog;
    /**
     * Ensures that only the first loadTask call receives true.
     */
    public boolean firstResume = true;
    public QuestionTaskPresenter presenter;
    public QuestionTaskItemView questionView;
    public SignTaskItemView signTaskView;

    /**
     * getQuestionTaskId reads this "id" extra back, and it is null if the screen was started without it.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, QuestionTaskDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public String getQuestionTaskId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (i == R.id.fail_btn) {
            presenter.loadTask(true);
        } else if (i == R.id.btn_answer_task) {
            // Both tab ids are handled with an early return, so clicks on them have no effect on
            // this screen.
            return;
        } else if (i == R.id.btn_cpl_task) {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_question_task_detail);
        AppUtils2.setStatusBarColor(this, R.color.pale_white);
        AppUtils2.setStatusBarDarkFont(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        headRightLayout = (View) findViewById(R.id.btn_head_layout_right);

        presenter = new QuestionTaskPresenter(this);
        // Hands the header's right layout to SDKHomeActivity for its customer-service setup.
        SDKHomeActivity.initCustomerService(headRightLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either item view may never have been built, so each is released only if it exists.
        if (questionView != null) {
            questionView.release();
        }
        if (signTaskView != null) {
            signTaskView.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the settings screen refreshes the task.
        presenter.loadTask(firstResume);
        firstResume = false;
        // Runs after the load call on each resume, so the permission dialog can appear again every
        // time the user returns.
        checkPermission();
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void checkPermission() {
        // Nothing is shown when notifications are enabled; otherwise the dialog opens only when
        // shouldShowPermissionTip allows it.
        if (AppUtils2.isNotificationEnabled()) {
            return;
        }
        if (AppUtils2.shouldShowPermissionTip()) {
            showPermissionDialog("需开启权限，才能正常发放奖励哦");
        }
    }

    public void showPermissionDialog(String msg) {
        // Any dialog still showing is dismissed first, so at most one permission dialog is on
        // screen.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new CommonDialog(this);
        // The message is parsed as HTML before it is shown.
        permissionDialog.subTitleView.setText(Html.fromHtml(msg));
        permissionDialog.
                setConfirmButton("去设置", new OpenSettingsListener(this))
                .setCancelButton("取消", new CancelListener(this))
                .show();
    }

    public void showItem(QuestionTaskItemModelBean item) {
        // Clearing first detaches a reused item view, so adding it again does not fail because it
        // already has a parent.
        successLayout.removeAllViews();
        if (item.item.isQuestionSignTask()) {
            // isQuestionSignTask picks the view type, and each type is created once and then
            // reused with the new item.
            if (signTaskView == null) {
                signTaskView = new SignTaskItemView(presenter);
            }
            signTaskView.setItem(item.item);
            successLayout.addView(signTaskView);
        } else {
            if (questionView == null) {
                questionView = new QuestionTaskItemView(presenter);
            }
            questionView.setItem(item.item);
            successLayout.addView(questionView);
        }
        // The header title always follows the item just shown.
        titleText.setText(item.item.name);
    }
}
