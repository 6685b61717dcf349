package com.yj.zbsdk.data.zb_my_message;

/** What waits for the user: taken tasks, reviews, complaints, messages and notices. */
public class Zb_MyWaitDisposeData {
    public int userTaskTodo;
    public int employerTaskTodo;
    public int reportAndAppeal;
    public int myMessage;
    public int systemMessage;
}
