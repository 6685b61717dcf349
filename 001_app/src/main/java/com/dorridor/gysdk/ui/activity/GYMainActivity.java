/*
 * Shows the SDK's main task list and runs its start-up chain. If no sign key is stored, setupViews
 * fetches one. Otherwise ensureAuthToken fetches an auth token if none is stored, and failing that
 * loadTasks requests page one of the list. Each request hands its answer to a callback object
 * built with this activity. refreshAdapter pushes taskList into the list adapter and shows the
 * empty view when it has no items. Pull-to-refresh allows one load per 20 seconds, and a tapped
 * task either opens its detail screen or is checked out by request.
 */
package com.dorridor.gysdk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiListResult;
import com.dorridor.gysdk.api.result.ApiResult;

import io.reactivex.rxjava3.core.Observable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.http.ApiClientHolder;
import app.base.AppBarActivity;
import app.imageutil.DisplayHelper;
import app.imageutil.PermissionUtils;
import app.imageutil.ViewStyler;
import app.net.TaskApiClient;
import app.task.TaskDataListAdapter;
import dialog.TaskFilterDialog;

/**
 * SDK主Activity
 */
public class GYMainActivity extends AppBarActivity {
    // 视图组件
    public RelativeLayout rootView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyView;

    // 数据
    public TaskDataListAdapter taskAdapter;
    /**
     * onTaskClick indexes this list by adapter position, so it has to stay in the order the
     * adapter shows.
     */
    public List<TaskData> taskList;
    public List<TaskData> dataList;

    // 状态
    public final int pageNo = 1;
    /**
     * Both are final, so every loadTasks call asks for page 1 with 20 items.
     */
    public final int pageSize = 20;

    public final String tagFilter = "";
    /**
     * Final, so these two go unchanged into every list request as its tag and taskType.
     */
    public final int taskType = -1;

    /**
     * Time in millis of the last pull that was let through; starting at 0 makes the first pull
     * always pass the 20-second check.
     */
    public long lastRefreshTime = 0;

    public final HashSet<String> selectedTags = new HashSet<>();

    public GYMainActivity hostActivity;
    /**
     * Stores the activity reference the later setup uses, then checks the phone state, storage and
     * camera permissions.
     */
    @Override
    public final void preInit() {
        hostActivity = this;
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // 获取没有被允许的权限
        ArrayList<String> deniedPermissionList = PermissionUtils.filterPermissions(this, permissions, false);
        ArrayList<String> rationalePermissionList = PermissionUtils.filterPermissions(this, permissions, true);
        // 申请没有被允许的权限
        if (deniedPermissionList.size() > 0) {
            String[] permissionArray = deniedPermissionList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, permissionArray, 8880);
        } else if (rationalePermissionList.size() > 0) {
            String[] rationalePermissionArray = rationalePermissionList.toArray(new String[0]);
        }
    }

    @Override
    public final void setupTitle(TextView tv) {
        if (tv != null) {
            // 获取GY配置
            var cfggy = GYConfiguration.getInstance().getGYOption(this);
            // 设置标题（优先使用配置的标题，否则使用默认标题）
            String titleText = "示例平台";
            // The configured title is used whenever the option object and its title are non-null,
            // even when that title is empty.
            if (cfggy != null && cfggy.getTitle() != null) {
                titleText = cfggy.getTitle();
            }
            tv.setText(titleText);
        }
    }

    @Override
    public final void setupRightMenu(LinearLayout linearLayout) {
        int iconSize = DisplayHelper.getInstance().dpToPx(hostActivity, 80);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
        var ivhi = new ImageView(hostActivity);
        ivhi.setImageResource(R.drawable.gy_history);
        linearLayout.addView(ivhi, lp);
        ViewStyler.applyImagePadding(hostActivity, ivhi);
        // 添加history图标点击事件
        ivhi.setOnClickListener(v -> hostActivity.startActivity(new Intent(hostActivity, GYHistoryActivity.class)));

        var iv = new ImageView(hostActivity);
        iv.setImageResource(R.drawable.ic_filter);
        var lp1 = new ViewGroup.MarginLayoutParams(iconSize, iconSize);
        lp1.leftMargin = DisplayHelper.getInstance().dpToPx(hostActivity, 40);
        linearLayout.addView(iv, lp1);
        ViewStyler.applyImagePadding(hostActivity, iv);
        // 添加筛选图标点击事件
        iv.setOnClickListener(this::showFilterDialog);
    }

    /**
     * Passes the current filter text and chosen tags in the arguments bundle and links the dialog
     * back to this activity through a MainActivityHolder.
     */
    public final void showFilterDialog(View view) {
        var dialog = new TaskFilterDialog();

        // 传递当前查询参数给筛选对话框
        var args = new Bundle();
        args.putString("filter", currentFilter);
        if (selectedTags != null)
            args.putStringArrayList("tags", new ArrayList<>(selectedTags));

        dialog.setArguments(args);

        // 设置对话框回调
        dialog.activityHolder = new MainActivityHolder(this);

        dialog.show(getSupportFragmentManager(), "gy-task-filter");
    }

    public String currentFilter; // 当前过滤条件

    @Override
    public final View createContentView(RelativeLayout rl) {
        View v = LayoutInflater.from(hostActivity)
                .inflate(R.layout.gy_activity_main, rl, false);

        rootView = (RelativeLayout) v;

        refreshLayout = v.findViewById(R.id.swp_layout);
        recyclerView = v.findViewById(R.id.rv_list);
        emptyView = v.findViewById(R.id.empty_view);
        refreshTipsView = v.findViewById(R.id.tv_refresh_tips);

        // Needs recyclerView and refreshLayout found above, since it calls methods on both.
        setupRecyclerView();

        return v;
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        // With a sign key already stored, signing is skipped and the chain goes straight to the
        // token check.
        if (!GYConfiguration.getInstance().hasSignKey()) {
            showLoading("获取配置...");
            TaskApiClient.getInstance().sign(this, new SignKeyCallback(this));
        } else ensureAuthToken();
    }

    public final Handler handler = new Handler();
    public View refreshTipsView;

    public final TaskDataListAdapter createAdapter() {
        var adapter = new TaskDataListAdapter(taskList, 0);
        adapter.listener = this::onTaskClick;
        return adapter;
    }

    public final void ensureAuthToken() {
        if (!GYConfiguration.getInstance().hasAuthToken()) {
            showLoading("正在验证身份，请稍等...");
            try {
                TaskApiClient.getInstance().fetchAuthToken(this, new AuthTokenCallback(this));
            } catch (UnsupportedEncodingException exc) {
                // An encoding failure while building the token request is rethrown unchecked
                // rather than shown to the user.
                throw new RuntimeException(exc);
            }
        } else loadTasks(true);
    }

    public final void hideRefreshTips() {
        // Fades out over 300 ms and sets GONE only afterwards, so the tip stops taking space once
        // it is invisible.
        refreshTipsView.animate()
                .alpha(0)
                .setDuration(300)
                .withEndAction(() -> {
                    refreshTipsView.setVisibility(View.GONE);
                })
                .start();
    }

    /**
     * Example: a pull 15 s after the last accepted one gives 15000 ms, which is not above 20000,
     * so it shows the tip for 5 s and stops the spinner. A pull at 25 s passes, resets
     * lastRefreshTime and reloads without the loading indicator, since the swipe spinner is
     * already showing.
     */
    public final void onRefresh() {
        long nexttime = System.currentTimeMillis();
        long ct = nexttime - lastRefreshTime;
        long intervalsecond = 20;
        if (ct > intervalsecond * 1000) {
            refreshTipsView.setVisibility(View.GONE);
            lastRefreshTime = nexttime;
            loadTasks(false);
        } else {
            refreshTipsView.setVisibility(View.VISIBLE);
            refreshTipsView.setAlpha(0);
            refreshTipsView.animate().alpha(1).setDuration(300).start();

            handler.postDelayed(this::hideRefreshTips, 5000);
            // Stops the spinner the swipe started, since no request will end it.
            refreshLayout.setRefreshing(false);
        }
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // 设置下拉刷新监听
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * The first call builds the adapter over taskList. Later calls clear the adapter's items, add
     * all of taskList when it is non-null, and redraw the whole list.
     */
    public final void refreshAdapter() {
        if (taskAdapter == null) {
            taskAdapter = createAdapter();
            recyclerView.setAdapter(taskAdapter);
        } else {
            List<TaskData> list = taskList;
            taskAdapter.items.clear();
            if (list != null) {
                taskAdapter.items.addAll(list);
            }
            taskAdapter.notifyDataSetChanged();
        }
        // 更新空状态视图
        if (emptyView != null) {
            // When the list is empty, the refresh layout is hidden along with it, so the list
            // can't be pulled while the empty view shows.
            boolean isEmpty = taskAdapter == null || taskAdapter.items.size() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            if (refreshLayout != null) {
                refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the loading indicator when the detail screen opened with request code 200
        // returns result code 300.
        if (requestCode == 200 && resultCode == 300) {
            loadTasks(true);
        }
    }

    /**
     * 加载任务列表
     */
    public final void loadTasks(boolean hasload) {
        if (hasload) showLoading("加载数据...");
        var task = TaskApiClient.getInstance();
        TaskListCallback cb = new TaskListCallback(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", GYConfiguration.getInstance().getAuthToken(this));
        params.put("taskType", taskType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sort", 0);
        params.put("tag", tagFilter);
        params.put("excludeCheckout", 0);
        params.put("listType", 1);
        ApiClientHolder holder = ApiClientHolder.getInstance();
        Observable<ApiListResult<TaskData>> observable = task.api.getTaskList(params);
        // TaskListCallback receives the answer through the holder's subscription.
        holder.subscribe(observable, cb);
    }

    /**
     * 处理任务项点击事件
     */
    public final void onTaskClick(View v, int p) {
        // p is used directly as an index into taskList.
        var item = taskList.get(p);
        // 无库存且未在进行中的任务不响应点击
        if (item.inventoryRatio() <= 0 && !item.isOnDoing()) {
            return;
        }
        //审核任务，之前签出过
        if (!TextUtils.isEmpty(item.getTaskDataId())) {
            // Opens the detail screen with both ids under request code 200, which onActivityResult
            // checks before reloading.
            Intent intent = new Intent(hostActivity, GYTaskDetailActivity.class);
            intent.putExtra("task_id", item.getTaskId());
            intent.putExtra("task_data_id", item.getTaskDataId());
            startActivityForResult(intent, 200);
        } else {
            var tasknum = item.getTaskId();
            showLoading("正在签出...");
            var client = TaskApiClient.getInstance();
            SignOutObserver cb = new SignOutObserver(this, tasknum);
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", GYConfiguration.getInstance().getAuthToken(this));
            params.put("taskId", tasknum);
            ApiClientHolder holder = ApiClientHolder.getInstance();
            Observable<ApiResult<Object>> observable = client.api.checkoutTask(params);
            holder.subscribe(observable, cb);
        }
    }
}
