package com.obrevel.sdk.cpl_task;

import com.obrevel.sdk.download.DownloadTaskBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A task's details as the platform sends them (/app/channel/cplDetail): the app, its rewards and
 * steps, the user's progress and the ranking. status 0 is a task not yet grabbed, 1 one under way.
 */
public class DrareBexBean implements Serializable {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_GOING = 1;

    public String task_id;
    public String name;
    public String app_name;
    public String package_name;
    public String app_url;
    public String app_logo;
    public String title;
    public String rewards;
    public ArrayList<String> introduce_pictures;
    public String operation_request;
    public String period;
    public String remain_time;
    public String new_reward_bean;
    public String high_back_info;
    public String high_reward;
    public String normal_reward;
    public String tips;
    public int progress;
    public String progress_text;
    public boolean first_top_up;
    public boolean expired;
    public boolean uninstalled;
    public int status;
    public int mine;
    public boolean have_launched_app;
    public ArrayList<DrareBexCplBean> tasks;
    public ArrayList<DrareBexCplRankBean> rank;
    public transient DownloadTaskBean downloadTaskBean;

    public boolean haveFirstTopUp() {
        return first_top_up;
    }

    public boolean isFromMine() {
        return mine == 1;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public void setHaveLaunchedApp(boolean launched) {
        have_launched_app = launched;
    }

    public boolean isNormalStatus() {
        return status == STATUS_NORMAL;
    }

    public boolean needRob() {
        return isNormalStatus();
    }

    public void setStatusToGoing() {
        status = STATUS_GOING;
    }
}
