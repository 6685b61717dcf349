package com.obrevel.sdk.utils;

import android.app.Activity;

import com.obrevel.sdk.daily_sign.CylaTiaActivity;
import com.obrevel.sdk.home_page.TaskBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * An entry of the home screen (float icon, slide bar, novice reward): its picture, texts, the kind
 * of page it opens, and for the novice reward the tasks one of which is offered.
 */
public class HomeEntryBean implements Serializable {
    public static final String TYPE_CYLATIA = "daily_sign";
    public static final String TYPE_EVERYDAY88 = "everyday_188";

    public String type;
    public String url;
    public String title;
    public String subTitle;
    /** 已完成可领奖的任务id */
    public String task_id;
    public ArrayList<TaskBean> random_task_list;
    public TaskBean randomTaskBean;

    public boolean isCylaTiaType() {
        return TYPE_CYLATIA.equals(type);
    }

    public boolean isEveryday88Type() {
        return TYPE_EVERYDAY88.equals(type);
    }

    /** Picks one of the offered tasks, another one than shown before when there are several. */
    public void initRandomTaskBean() {
        if (random_task_list == null || random_task_list.isEmpty()) {
            randomTaskBean = null;
            return;
        }
        TaskBean next;
        do {
            next = random_task_list.get(new Random().nextInt(random_task_list.size()));
        } while (random_task_list.size() > 1 && next == randomTaskBean);
        randomTaskBean = next;
    }

    /** Opens the page of this entry. */
    public void launch(Activity activity) {
        if (isCylaTiaType()) {
            CylaTiaActivity.start(activity);
        }
    }
}
