package app.task.permission;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

/** The permission check of an ASO task passed. */
public class AsoPermissionResult {
    private AsoTaskDetailsData data;

    public AsoTaskDetailsData getData() {
        return data;
    }

    public void setTaskData(AsoTaskDetailsData data) {
        this.data = data;
    }
}
