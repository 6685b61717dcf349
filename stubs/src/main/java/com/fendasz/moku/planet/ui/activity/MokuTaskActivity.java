// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): one plain screen for the
// SDK's main page (the task list) and a task's detail and CPL detail, built in code.
package com.fendasz.moku.planet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendasz.moku.planet.entity.TaskDetail;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.utils.LogUtils;

import java.util.List;

public class MokuTaskActivity extends AppCompatActivity {
    public static final String MODE = "moku_mode";
    public static final String MODE_MAIN = "main";
    public static final String MODE_DETAIL = "detail";
    public static final String MODE_CPL = "cpl";

    public static Intent intent(Context context, String mode, Bundle detail) {
        Intent intent = new Intent(context, MokuTaskActivity.class).putExtra(MODE, mode);
        return detail == null ? intent : intent.putExtras(detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        String mode = getIntent().getStringExtra(MODE);
        if (MODE_MAIN.equals(mode)) {
            setTitle("Moku tasks");
            addRows(content, ApiDataHelper.tasks(), null);
        } else {
            ClientSampleTaskData task = ApiDataHelper.task(getIntent().getIntExtra("taskDataId", 0));
            setTitle(MODE_CPL.equals(mode) ? "CPL task" : "Task detail");
            line(content, task.getShowName(), 20, Color.BLACK);
            line(content, "Reward: " + task.getPrice(), 16, 0xFFD84315);
            line(content, "Left: " + task.getSurplusNum(), 16, Color.DKGRAY);
            Bundle extras = getIntent().getExtras();
            line(content, "Status: " + (extras.containsKey("applyRecordStatus") ? extras.getInt("applyRecordStatus") : "not taken"), 16, Color.DKGRAY);
            line(content, task.getUrl(), 14, Color.BLUE);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    /** One clickable row per task; a click opens the task's detail, then runs onOpen if given. */
    public static void addRows(LinearLayout parent, List<ClientSampleTaskData> tasks, Runnable onOpen) {
        for (ClientSampleTaskData task : tasks) {
            TextView row = line(parent, task.getShowName() + "  +" + task.getPrice(), 16, Color.BLACK);
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(v -> {
                Integer status = task.getTaskDataApplyRecord() == null ? null : task.getTaskDataApplyRecord().getStatus();
                try {
                    MokuHelper.startMokuDetailActivity(v.getContext(), new TaskDetail.Builder(task.getTaskDataId())
                            .cpl(task.getCpl()).applyRecordStatus(status).surplusNum(task.getSurplusNum()).url(task.getUrl()).builder());
                    if (onOpen != null) {
                        onOpen.run();
                    }
                } catch (MokuException e) {
                    LogUtils.logE("MokuTaskActivity", e.getMessage());
                }
            });
        }
    }

    private static TextView line(LinearLayout parent, String text, int sp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        parent.addView(view);
        return view;
    }
}
