package com.yj.zbsdk.data;

/** An order: a taken task, its status and, when rejected, the reason. */
public class ApiMyOrderTaskData {
    public int id;
    public String order_id;
    public String task_id;
    public int task_type;
    public String title;
    public String price;
    public int status;
    public String reject_reason;
}
