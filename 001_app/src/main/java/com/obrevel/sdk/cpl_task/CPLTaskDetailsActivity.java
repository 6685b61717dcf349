package com.obrevel.sdk.cpl_task;

import android.content.Context;
import android.content.Intent;

import app.sdk.home.callback.BaseActivity;

/**
 * CPL任务详情, opened with the task's id.
 */
public class CPLTaskDetailsActivity extends BaseActivity {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CPLTaskDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
