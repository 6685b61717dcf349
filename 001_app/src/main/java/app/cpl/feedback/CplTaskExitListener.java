/*
 * Click handler for the detail activity's dialog that dismisses it and starts downloading the
 * activity's download bean. The task is obtained from the download manager, and both calls carry
 * the same screenshot_cpl_task source label.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;

public class CplTaskExitListener implements View.OnClickListener{
    public final CPLTaskDetailsActivity activity;
    public CplTaskExitListener(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        CPLTaskDetailsActivity.getDialog(activity).dismiss();
        DownloadClickListener.startDownload(activity, DownloadManager2.obtainTask(activity.downloadBean, "screenshot_cpl_task"), "screenshot_cpl_task");
    }
}
