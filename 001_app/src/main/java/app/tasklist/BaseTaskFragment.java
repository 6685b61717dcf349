/*
 * Base fragment that shows a pull-to-refresh list of tasks from the task API; each subclass only
 * supplies the status filter sent with the request. onCreateView binds the views, wires the
 * refresh listener and layout manager in setupViews, then calls loadTasks. loadTasks builds the
 * query and subscribes a TaskListCallback. That callback calls setData on success and hides the
 * loading bar and spinner when the request completes. Page, page size, tag and task type are
 * final, so every load asks for the same first page of 20.
 */
package app.tasklist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.ApiClientHolder;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiListResult;

import io.reactivex.rxjava3.core.Observable;

import app.net.TaskApiClient;

import sort.TaskComparator;

import app.task.TaskDataListAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTaskFragment extends Fragment {

    /**
     * The list most recently passed to setData, or null before the first response.
     */
    public List<? extends TaskData> items;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TaskDataListAdapter adapter;
    public View emptyView;
    public ProgressBar loadingBar;
    public final int pageNo = 1;
    public final int pageSize = 20;
    public final String tag = "";
    public final int taskType = -1;
    /**
     * Time of the last pull-to-refresh that actually triggered a load; it starts at 0.
     */
    public long lastRefreshTime = 0;

    public abstract int getStatusFilter();

    // 设置视图
    public final void setupViews() {
        // A pull within 20 seconds of the last accepted one only stops the spinner. The initial
        // load from onCreateView leaves lastRefreshTime at 0, so the first pull always passes,
        // because now minus 0 exceeds 20000.
        refreshLayout.setOnRefreshListener(() -> {
            long nowMs = System.currentTimeMillis();
            if (nowMs - lastRefreshTime > 20 * 1000) {
                lastRefreshTime = nowMs;
                loadTasks();
            } else {
                refreshLayout.setRefreshing(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
    }

    // 加载任务数据
    @SuppressWarnings("ConstantConditions")
    public final void loadTasks() {
        // The centre loading bar appears only when nothing is shown yet; on a refresh the swipe
        // spinner is the indicator instead.
        if (items == null || items.isEmpty()) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        TaskApiClient apiClient = TaskApiClient.getInstance();
        Context context = getContext();
        TaskListCallback callback = new TaskListCallback(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", GYConfiguration.getInstance().getAuthToken(context));
        params.put("taskType", taskType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("sort", 0);
        params.put("tag", tag);
        params.put("excludeCheckout", 0);
        params.put("status", getStatusFilter());
        ApiClientHolder requestHelper = ApiClientHolder.getInstance();
        Observable<ApiListResult<TaskData>> observable = apiClient.api.getTaskList(params);
        requestHelper.subscribe(observable, callback);
    }

    // 设置数据
    void setData(List<TaskData> data) {
        // Sorts the caller's list in place with TaskComparator before storing it.
        if (data != null && !data.isEmpty()) {
            Collections.sort(data, new TaskComparator());
        }
        if (items != null) {
            items.clear();
        }
        items = data;

        // The first response creates the adapter. Later responses replace the adapter's contents
        // and notify it, reattaching the adapter only if the RecyclerView holds a different one.
        if (adapter == null) {
            adapter = new TaskDataListAdapter(items, 1);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.items.clear();
            if (data != null) {
                adapter.items.addAll(data);
            }
            adapter.notifyDataSetChanged();
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }
        if (emptyView != null) {
            // The empty view and the refresh layout are shown as alternatives, so the list area
            // hides whenever the adapter has no items.
            boolean empty = adapter == null || adapter.items.size() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (refreshLayout != null) {
                refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gy_fragment_list, container, false);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        emptyView = view.findViewById(R.id.empty_view);
        loadingBar = view.findViewById(R.id.pb_loading);

        // 设置视图和加载数据
        setupViews();
        loadTasks();

        return view;
    }
}
