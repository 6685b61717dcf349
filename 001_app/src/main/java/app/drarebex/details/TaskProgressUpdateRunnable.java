/*
 * Runnable that copies a DownloadTask2's state onto the details screen's download button and
 * progress bar. It does this only when the download is for the package of the task being shown.
 */
package app.drarebex.details;

import android.text.TextUtils;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.download.manager.DownloadTask2;

public class TaskProgressUpdateRunnable implements Runnable {
    public final DrareBexDetailsActivity activity;
    public final DownloadTask2 owner;

    public TaskProgressUpdateRunnable(DrareBexDetailsActivity activity, DownloadTask2 owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void run() {
        DrareBexBean bean = activity.presenter.model.bean;
        // A missing bean or download bean gives an empty package name, which the next check
        // rejects, so the views are left unchanged.
        String packageName = ((bean == null || bean.downloadTaskBean == null)
                ? "" : bean.downloadTaskBean.package_name);
        if (!TextUtils.isEmpty(packageName) && packageName.equals(owner.packageName)) {
            // While downloading, the button shows the percent; for example, progress 42 gives 42%.
            // While installing, it shows the open prompt guide and the installing text. Any other
            // state uses getStatusText.
            if (owner.isDownloading()) {
                activity.downloadBtn.setText(owner.progress + "%");
            } else if (owner.isInstalling()) {
                activity.showOpenPromptGuide();
                activity.downloadBtn.setText(owner.installingText);
            } else {
                activity.downloadBtn.setText(owner.getStatusText());
            }
            // The bar is set from progress in every matching state, not only while downloading.
            activity.downloadProgress.setProgress(owner.progress);
        }
    }
}
