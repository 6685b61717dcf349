package com.obrevel.sdk.cpl_search;

import android.app.Activity;
import android.content.Intent;

import com.obrevel.sdk.cpl_task.CplTaskBean;

import java.util.ArrayList;
import java.util.List;

import app.sdk.home.callback.BaseActivity;

/**
 * 搜索CPL任务, over the tasks it is given, with the recommended ones.
 */
public class SearchCPLActivity extends BaseActivity {

    public static void start(Activity activity, List<CplTaskBean> tasks, List<CplTaskBean> recommend) {
        Intent intent = new Intent(activity, SearchCPLActivity.class);
        intent.putExtra("tasks", tasks == null ? new ArrayList<CplTaskBean>() : new ArrayList<>(tasks));
        intent.putExtra("recommend", recommend == null ? new ArrayList<CplTaskBean>() : new ArrayList<>(recommend));
        activity.startActivity(intent);
    }
}
