package com.yj.zbsdk.data.cpl_taskdetails;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

/** A CPL task's details: a game to play, shown as a CPA task's. */
public class CplTaskDetailsData extends CpaTaskDetailsData {
    public String pack_name = "";
}
