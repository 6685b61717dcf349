package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * One step of a task's timeline (a day of a sign task, a reward stage); the reward dialog and the
 * timeline list show it.
 */
public class Stage implements Serializable {
    public String title;
    public String reward;
    /** 0 ahead, 1 done, 2 missed */
    public int status;

    @Override
    public String toString() {
        return title + "  " + reward + (status == 1 ? "  已完成" : status == 2 ? "  已错过" : "");
    }
}
