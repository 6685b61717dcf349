/*
 * Copies a download task's progress into the task details screen. It does so only when the
 * download's package matches the package of the app this screen's task points to.
 */
package app.cpl.feedback;

import android.text.TextUtils;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.DrareBexBean;

import app.download.manager.DownloadTask2;

public class DownloadProgressUpdater implements Runnable {
    public final CPLTaskDetailsActivity activity;
    public final DownloadTask2 task;

    public DownloadProgressUpdater(CPLTaskDetailsActivity activity, DownloadTask2 task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        TaskDetailsPresenter presenter = activity.presenter;

        // Stays empty when the details or their download bean are missing, and an empty name makes
        // the check below skip the update.
        String pkn = "";
        DrareBexBean drareBexBean = presenter.api.task;
        if (drareBexBean != null && drareBexBean.downloadTaskBean != null){
            pkn = drareBexBean.downloadTaskBean.package_name;
        }

        if (!TextUtils.isEmpty(pkn) && pkn.equals(task.packageName)){
            // While downloading, the label shows the percentage, so progress 42 gives "42%".
            // Paused and other states show text supplied by the task, and the bar follows progress
            // in every case.
            if (task.isDownloading()){
                activity.progressText.setText(task.progress+"%");
            }else if (task.isPaused()){
                activity.progressText.setText(task.pausedText);
            }else{
                activity.progressText.setText(task.getStatusText());
            }
            activity.progressBar.setProgress(task.progress);
        }
    }
}
