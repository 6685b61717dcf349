package app.task.action;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

/** A CPA task whose app is installed, handed from the install step to the play step. */
public class CpaTaskHolder {
    private CpaTaskDetailsData data;

    public CpaTaskDetailsData getData() {
        return data;
    }

    public void setData(CpaTaskDetailsData data) {
        this.data = data;
    }
}
