package com.yj.zbsdk.data.aso_taskdetails;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

/** An ASO task's details: a search in the app store, shown as a CPA task's. */
public class AsoTaskDetailsData extends CpaTaskDetailsData {
}
