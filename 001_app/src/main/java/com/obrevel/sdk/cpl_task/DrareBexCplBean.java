package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * One reward step of a CPL task (reach a level, top up): its title, what to do and the reward, and
 * where the user stands with it.
 */
public class DrareBexCplBean implements Serializable {
    public static final int STATUS_PENDING_REWARD = 1;
    public static final int STATUS_RECEIVED = 2;
    public static final int STATUS_EXAMINE = 3;

    public String title;
    public String sub_title;
    public String reward;
    public int status;

    public boolean isReceivedStatus() {
        return status == STATUS_RECEIVED;
    }

    public boolean isPendingRewardState() {
        return status == STATUS_PENDING_REWARD;
    }

    public boolean isExamineStatus() {
        return status == STATUS_EXAMINE;
    }
}
