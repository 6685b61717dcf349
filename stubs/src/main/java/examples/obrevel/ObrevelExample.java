// Example (not project code): opens the Obrevel SDK's in-SDK browser (com.obrevel.sdk.webview.MyWebview)
// on a page of the platform stand-in, as a task's screen does, and its picture viewer through a
// tap on a picture (sdk.gallery.ImageClickListener), for examples/obrevel_webview.txt; and a task's
// download button (app.download.manager.DownloadClickListener) in a dialog, for examples/obrevel_download.txt.
package examples.obrevel;

import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.webview.MyWebview;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.download.DownloadTaskBean;

import app.common.SdkContext;
import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;
import app.download.manager.DownloadTask2;

import sdk.gallery.ImageClickListener;

public class ObrevelExample {
    /** Opens the page; with a task id, as the page of a task that is signed by visiting it. */
    public static void open(Context context, String url, String taskId) {
        Intent intent = MyWebview.createIntent(context, url, "normaltype");
        if (taskId != null && !taskId.isEmpty()) {
            DrareBexBean bean = new DrareBexBean();
            bean.task_id = taskId;
            bean.rewards = "0.50元";
            intent.putExtra("DrareBexBean", bean);
        }
        context.startActivity(intent);
    }

    /** A tap on the position-th of the pictures at these addresses (comma-separated). */
    public static void tapPicture(Context context, String urls, int position) {
        ImageView picture = new ImageView(context);
        picture.setOnClickListener(new ImageClickListener(new ArrayList<>(Arrays.asList(urls.split(","))), position));
        picture.performClick();
    }

    /** A dialog with a task's download button and progress bar, as a task's screen has them. */
    public static void downloadButton(Context context, String taskId, String packageName, String apkUrl) {
        DownloadTask2 task = DownloadManager2.obtainTask(new DownloadTaskBean(taskId, "App " + taskId, packageName, apkUrl), "screenshot_task");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView button = new TextView(context);
        button.setTextSize(20);
        button.setPadding(40, 40, 40, 40);
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(button);
        layout.addView(bar);
        button.setOnClickListener(new DownloadClickListener(task, button, bar, "screenshot_task"));
        DownloadManager2.getInstance().addListener("example", t -> SdkContext.mainHandler.post(() -> {
            button.setText(t.isDownloading() ? t.progress + "%" : t.getStatusText());
            bar.setProgress(t.progress);
        }));
        new AlertDialog.Builder(context).setView(layout).show();
    }
}
