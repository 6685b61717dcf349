package com.yj.zbsdk.data.cpa_taskdetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's details as the details screen shows them and the task's steps read them. step_status:
 * 1 not taken, 2 taken (countDown seconds left), 3 and 4 closed, 5 submitted and in review;
 * doing_id is another task of the user still under way.
 */
public class CpaTaskDetailsData {
    public String id = "";
    public String title = "";
    public String head_img = "";
    public String userTaskId = "";
    public String step_status = "";
    public String doing_id = "0";
    public long doing_count_down;
    public long countDown;
    public String download_type = "";
    public String download_url = "";
    public String app_package_name = "";
    public List<TaskSteps> steps = new ArrayList<>();
    public TaskInfo task_info = new TaskInfo();

    public static class TaskInfo {
        public String price = "";
        public int is_coin;
        public int task_type;
        public String task_no = "";
        public String task_introduce = "";
        public long play_time;
        public List<TaskSteps> task_steps = new ArrayList<>();
        public List<TaskValidateSteps> validate_steps = new ArrayList<>();
        public List<TaskValidateSteps> collect_info = new ArrayList<>();
    }
}
