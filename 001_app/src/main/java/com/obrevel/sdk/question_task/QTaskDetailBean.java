/*
 * Plain data for a task's detail: status, reward strings, timing values and a timeline of stages.
 * The five int constants are the status values 0 to 4. haveRelativeScreenshot derives its answer
 * from status and the related screenshot task id.
 */
package com.obrevel.sdk.question_task;

import com.obrevel.sdk.download.Stage;

import java.util.List;

public class QTaskDetailBean {
    public static final int PREVIEW = 0;
    public static final int INTERRUPT = 1;
    public static final int FAILED = 2;
    public static final int SUCCESS = 3;
    public static final int COMPLETED = 4;
    public int status;
    public String task_id;
    public String package_name;
    public String app_logo;
    public String app_name;
    public String preview_time;
    public String preview_reward;
    public String total_reward;
    public String app_title;
    public String today_preview_reward;
    public String today_reward;
    public String missed_reward;
    public String got_reward;
    public int expire_time;
    public int quota;
    public String type;
    public int day;
    public String msg;
    public List<Stage> timeline;
    /**
     * Stays 30 unless whatever fills this object sets it.
     */
    public int need_run_time = 30;
    public String operation_request;
    public String relative_screenshot_task_reward;
    public int relative_screenshot_task_id;

    public boolean haveRelativeScreenshot() {
        // True only when the id is nonzero and status is none of 0, 1 or 2. Example: id 7 with
        // status 3 gives true, and id 7 with status 2 gives false.
        return relative_screenshot_task_id != 0 && status != PREVIEW && status != INTERRUPT && status != FAILED;
    }
}
