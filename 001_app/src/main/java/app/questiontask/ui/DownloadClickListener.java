package app.questiontask.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.download.DownloadTaskBean;

/**
 * Seam until app.download.manager (issue 6) is in the build; see DownloadManager2. It opens the
 * task's app when it is installed and tells the callback; the download itself is issue 6's.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final DownloadTask2 task;
    public final TextView button;
    public Callback callback;

    public interface Callback {
        void onClickTaskFinish(DownloadTaskBean currentBean);

        void onInstall(String packageName);
    }

    public DownloadClickListener(DownloadTask2 task, TextView button, ProgressBar progress, String from) {
        this.task = task;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Intent launch = v.getContext().getPackageManager().getLaunchIntentForPackage(String.valueOf(task.bean.packageName));
        if (launch == null) {
            button.setText(task.buttonText);
            return;
        }
        v.getContext().startActivity(launch);
        if (callback != null) {
            callback.onInstall(task.bean.packageName);
        }
    }
}
