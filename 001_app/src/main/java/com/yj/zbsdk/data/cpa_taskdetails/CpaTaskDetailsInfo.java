package com.yj.zbsdk.data.cpa_taskdetails;

/** A task's details, as the details screen shows them. */
public interface CpaTaskDetailsInfo {
    CpaTaskDetailsData getCpaTaskDetailsData();
}
