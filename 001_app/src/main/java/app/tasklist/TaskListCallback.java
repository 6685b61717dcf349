/*
 * Receives the task-list response for one BaseTaskFragment load. Success passes the returned list
 * to setData, and failure shows a short toast with the message. Completion hides the loading bar
 * and stops the refresh spinner. It reads the fragment's view fields directly, so onCreateView
 * must have bound them before a load starts.
 */
package app.tasklist;

import android.view.View;
import android.widget.Toast;

import http.ApiObserver;

import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiListResult;
import com.dorridor.gysdk.api.result.ApiResult;

import java.util.List;

public final class TaskListCallback extends ApiObserver<ApiListResult<TaskData>> {
    public final BaseTaskFragment fragment;

    public TaskListCallback(BaseTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiListResult<TaskData> listResult) {
        List<TaskData> data = listResult.getData();
        fragment.setData(data);
    }

    @Override
    public final void onComplete() {
        fragment.loadingBar.setVisibility(View.GONE);
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onFailure(int code, String message, ApiResult apiResult) {
        // A null message appears as the text "null" in the toast.
        Toast.makeText(fragment.getContext(), "获取失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
