package com.yj.zbsdk.data.cpa_taskdetails;

/** One step the user follows. */
public class TaskSteps {
    public String content = "";
    public String image = "";
}
