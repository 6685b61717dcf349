/*
 * Shows the user's task lists with a loading view, a network-error view and a content view, and
 * the three show methods each leave exactly one of them visible. onCreate wires the views and
 * builds a MyTaskClickHandler around this activity, and every onResume asks it to refresh.
 * showTasks puts a MyTaskModelBean into a linear task list and a four-column recommend grid. Two
 * tab buttons switch the task list between task_list and cpl_list, and the buttons' selected state
 * is the only record of which tab is active.
 */
package com.obrevel.sdk.my_task;

import com.obrevel.sdk.user.UserInfo;
import app.cpl.feedback.LongClickToastListener;
import app.sdk.home.util.AppUtils2;
import app.task.adapter.MyTaskClickHandler;
import app.task.adapter.TaskListAdapter;
import app.sdk.home.callback.BaseActivity;
import app.task.callback.Tagged;
import app.task.adapter2.TaskAdapter;
import sdk.util.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener, Tagged {

    public View loadingView, netErrLayout, successLayout, failButton;
    public TextView headRightText;
    public RecyclerView recommendRecyclerView, taskRecyclerView;
    public View emptyView;
    public View tabsLayout;
    public View answerTaskButton, cplTaskButton;
    public View recommendLayout;
    /**
     * Both adapters are created with the activity object, so they already exist when onCreate
     * attaches them to their RecyclerViews.
     */
    public TaskListAdapter taskAdapter = new TaskListAdapter();
    public TaskAdapter recommendAdapter = new TaskAdapter();
    public MyTaskClickHandler presenter;
    /**
     * Stays true only until the first onResume, so the first refresh passes true and every later
     * one passes false.
     */
    public boolean firstResume = true;

    public MyTaskActivity() {
    }

    /**
     * Takes an Activity rather than a plain Context, so startActivity runs without needing the
     * new-task flag.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyTaskActivity.class);
        activity.startActivity(intent);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.fail_btn) {
            // Retry from the error screen passes true, the same value the first resume passes.
            presenter.refreshMyTasks(true);
        } else if (id == R.id.btn_answer_task) {
            // A click on the tab that is already selected does nothing, so the adapter is not
            // reloaded with the same list.
            if (!answerTaskButton.isSelected()) {
                // Reads the presenter's last loaded data; this assumes a load has already
                // finished, otherwise loader.taskModel may be null.
                taskAdapter.setTasks(presenter.loader.taskModel.task_list);
                answerTaskButton.setSelected(true);
                cplTaskButton.setSelected(false);
            }
        } else if (id == R.id.btn_cpl_task) {
            if (!cplTaskButton.isSelected()) {
                taskAdapter.setTasks(presenter.loader.taskModel.cpl_list);
                cplTaskButton.setSelected(true);
                answerTaskButton.setSelected(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_my_task);
        AppUtils2.setStatusBarColor(this, R.color.pale_white);
        AppUtils2.setStatusBarDarkFont(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        tabsLayout = findViewById(R.id.layout_tabs);
        answerTaskButton = findViewById(R.id.btn_answer_task);
        recommendLayout = findViewById(R.id.layout_recommend);
        cplTaskButton = findViewById(R.id.btn_cpl_task);
        answerTaskButton.setOnClickListener(this);
        cplTaskButton.setOnClickListener(this);
        // The answer tab starts selected; showTasks reads cplTaskButton's state, so a fresh screen
        // shows task_list when both lists exist.
        answerTaskButton.setSelected(true);
        headRightText = (TextView) findViewById(R.id.tv_head_right);

        recommendRecyclerView = findViewById(R.id.rv_recommend);
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recommendRecyclerView.setAdapter(recommendAdapter);

        taskRecyclerView = findViewById(R.id.rv);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskRecyclerView.setAdapter(taskAdapter);

        // The adapter is given the empty view here, before any tasks are set.
        taskAdapter.emptyView = emptyView;
        // The header shows "ID:" followed by the user id, and a long press on it goes to
        // LongClickToastListener.
        headRightText.setText(StringUtils.createBuilder("ID:").append(UserInfo.getInstance().getUser_id()).toString());
        headRightText.setOnLongClickListener(new LongClickToastListener());

        presenter = new MyTaskClickHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only on create, so the lists reload each time the
        // user comes back to this screen.
        presenter.refreshMyTasks(firstResume);
        firstResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Countdowns in the task adapter are cleared whenever the screen stops; they are not
        // restarted here on the next resume.
        taskAdapter.clearCountDowns();
    }

    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showTasks(MyTaskModelBean tasks) {
        // With both lists non-empty the tabs show and the selected tab picks the list. Example:
        // cplTaskButton selected gives cpl_list.
        if (tasks.haveCplTask() && tasks.haveAnswerTask()) {
            tabsLayout.setVisibility(View.VISIBLE);
            if (cplTaskButton.isSelected()) {
                taskAdapter.setTasks(tasks.cpl_list);
            } else {
                taskAdapter.setTasks(tasks.task_list);
            }
        } else {
            // With at most one non-empty list the tabs hide and cpl_list wins if it has items;
            // otherwise task_list is used even when it is null or empty. The buttons' selected
            // state is left unchanged.
            tabsLayout.setVisibility(View.GONE);
            if (tasks.haveCplTask()) {
                taskAdapter.setTasks(tasks.cpl_list);
            } else {
                taskAdapter.setTasks(tasks.task_list);
            }
        }

        // With no recommend tasks the section is hidden, and recommendAdapter keeps whatever it
        // was last given.
        if (tasks.haveRecommendTask()) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.setTasks(tasks.recommend_list);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }
}
