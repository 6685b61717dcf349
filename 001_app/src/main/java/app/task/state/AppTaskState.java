package app.task.state;

import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

/** How far a CPA task's app has been played: seconds counted with the app on top. */
public class AppTaskState {
    private long progress;
    private CpaTaskDetailsData details;

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public CpaTaskDetailsData getDetails() {
        return details;
    }

    public void setDetails(CpaTaskDetailsData details) {
        this.details = details;
    }
}
