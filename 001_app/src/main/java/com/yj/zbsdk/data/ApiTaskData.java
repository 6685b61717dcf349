package com.yj.zbsdk.data;

/** A task of a list; task_type is 1 ZB, 2 ASO, 3 CPA, 4 CPL. */
public class ApiTaskData {
    public int id;
    public String task_id;
    public int task_type;
    public String title;
    public String price;
    public String head_img;
}
