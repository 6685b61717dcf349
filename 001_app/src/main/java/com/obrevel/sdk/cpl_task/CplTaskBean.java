package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * A row of the CPL list: either a category header (item_type 1) or a game task with its play and
 * top-up rewards.
 */
public class CplTaskBean implements Serializable {
    public static final int STATE_GOING = 1;

    public int item_type;
    public String category;
    public String task_id;
    public String name;
    public String app_logo;
    public String period;
    public String remain_time;
    public int state;
    public boolean brand_new;
    public boolean easy;
    public String high_back_info;
    public String reward_play;
    public String play_title;
    public String reward_top_up;
    public String top_up_title;
    public String reward_received;

    public int getItemViewType() {
        return item_type;
    }

    public boolean isCategoryType() {
        return item_type == 1;
    }

    public boolean isGoingState() {
        return state == STATE_GOING;
    }

    public boolean haveHighBack() {
        return high_back_info != null && !high_back_info.isEmpty();
    }

    public boolean havePlayTask() {
        return reward_play != null && !reward_play.isEmpty();
    }

    public boolean haveTopUpTask() {
        return reward_top_up != null && !reward_top_up.isEmpty();
    }
}
