package app.task.core.impl.info;

import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;

/** A CPL task's details as its steps hand them on. */
public class CplTaskInfo {
    private CplTaskDetailsData data;

    public CplTaskDetailsData getData() {
        return data;
    }

    public void setTaskData(CplTaskDetailsData data) {
        this.data = data;
    }
}
