package app.task.action;

import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;

/** A CPL task whose app is installed, handed from the install step to the play step. */
public class CplTaskHolder {
    private CplTaskDetailsData data;

    public CplTaskDetailsData getData() {
        return data;
    }

    public void setData(CplTaskDetailsData data) {
        this.data = data;
    }
}
