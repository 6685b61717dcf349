package com.syrivo.tsdk.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download links of the task pages: handed to the system to fetch.
 */
public class DownloadHandler implements DownloadListener {
    public final Context context;

    public DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DeviceUtils2.showToast(context, "无法下载");
        }
    }
}
