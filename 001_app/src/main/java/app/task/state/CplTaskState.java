package app.task.state;

import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;

/** How far a CPL task's app has been played: seconds counted with the app on top. */
public class CplTaskState {
    private long progress;
    private CplTaskDetailsData details;

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public CplTaskDetailsData getDetails() {
        return details;
    }

    public void setDetails(CplTaskDetailsData details) {
        this.details = details;
    }
}
