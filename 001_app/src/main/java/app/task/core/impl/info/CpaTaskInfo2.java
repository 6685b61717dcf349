package app.task.core.impl.info;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

/** A CPA task's details as its steps hand them on. */
public class CpaTaskInfo2 {
    private CpaTaskDetailsData data;

    public CpaTaskDetailsData getData() {
        return data;
    }

    public void setTaskData(CpaTaskDetailsData data) {
        this.data = data;
    }
}
