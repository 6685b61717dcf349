package com.yj.zbsdk.data.cpa_taskdetails;

/** One proof the user hands in: a screenshot like the sample, or a piece of information. */
public class TaskValidateSteps {
    public String title = "";
    public String image = "";
}
