package com.obrevel.sdk.home_page;

import java.io.Serializable;

/**
 * One task of the home screen's lists (answer tasks, ongoing tasks, the novice dialog's task).
 * type names the screen that opens it; state says where an ongoing task stands.
 */
public class TaskBean implements Serializable {
    public static final String TYPE_QUESTION = "question_task";
    public static final String TYPE_SCREENSHOT = "screenshot_task";
    public static final String TYPE_CPL = "cpl_task";

    public static final int STATE_GOING = 1;
    public static final int STATE_CHECKING = 2;
    public static final int STATE_REUPLOAD = 3;
    public static final int STATE_SIGN = 4;
    public static final int STATE_FAIL = 5;
    public static final int STATE_SUCCESS = 6;

    public String task_id;
    public String type;
    public int state;
    public String app_name;
    public String app_logo;
    public String subtitle;
    public boolean easy;
    public String reward;
    /** 剩余秒数 */
    public int remainTime;
    public String signReward;
    /** 我的任务: 已得奖励, 失败原因, 审核时间, 完成日期 */
    public String rewardGained;
    public String failReason;
    public String checkTime;
    public String date;

    public boolean isQuestionTask() {
        return TYPE_QUESTION.equals(type);
    }

    public boolean isDrareBex() {
        return TYPE_SCREENSHOT.equals(type);
    }

    public boolean isCplTask() {
        return TYPE_CPL.equals(type);
    }

    public boolean isCheckingState() {
        return state == STATE_CHECKING;
    }

    public boolean isReUploadState() {
        return state == STATE_REUPLOAD;
    }

    public boolean isOngoingState() {
        return state == STATE_GOING;
    }

    public boolean isSignState() {
        return state == STATE_SIGN;
    }

    public boolean isFailState() {
        return state == STATE_FAIL;
    }

    public boolean isSuccessState() {
        return state == STATE_SUCCESS;
    }
}
