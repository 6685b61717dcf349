package com.yj.zbsdk.data;

/** One place of a rank list: the user, the tasks done, the reward and whether it was taken. */
public class RankData {
    public String id;
    public String user_id;
    public String rank;
    public String task_count;
    public String reward;
    public int get_status;
}
