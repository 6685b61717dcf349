/*
 * Serializable record for one entry in a task or ad list, with display text, reward strings, a
 * remaining-time count and two flags, all held in public fields.
 */
package com.obrevel.sdk.list;

import java.io.Serializable;

public class ListBean implements Serializable {
    /**
     * 投放任务id
     */
    public String task_id;
    public String app_name;
    public String app_logo;
    public String apkname;
    public String reward_play;
    public String reward_top_up;
    public String subtitle;
    /**
     * 游戏最高返利
     */
    public String high_back_info;
    /**
     * 放置游戏副面板标题
     */
    public String play_title;
    /**
     * 放置游戏主面板充值界面标题
     */
    public String top_up_title;
    /**
     * 奖励金额
     */
    public String reward;
    /**
     * 奖励数量
     */
    public String rewardGained;
    /**
     * 剩余时间
     */
    public int remainTime;
    /**
     * 简单任务标记
     */
    public boolean easy;
    public boolean mine;
}
