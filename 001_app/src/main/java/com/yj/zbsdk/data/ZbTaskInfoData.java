package com.yj.zbsdk.data;

/** A task as the lists show it. */
public class ZbTaskInfoData {
    public int id;
    public String task_id;
    public String title;
    public String price;
    public String head_img;
}
