/*
 * A button that shows an app download's lifecycle, with a horizontal progress bar stacked under a
 * bold centred label. The integer status field decides what a click does. initDownloadStatus
 * builds a DownloadHolder for downloadUrl with a DownloadProgressListener, then picks the starting
 * status from any breakpoint, an installed package or an existing file. updateStatus sets the
 * label and bar visibility. A click pauses, resumes, restarts or installs, or hands retries to
 * clickAction. The listener feeds progress and end events back into status, downloading and
 * breakpointInfo.
 */
package com.dorridor.gysdk.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorridor.gysdk.R;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

import app.imageutil.ApkUtils;
import app.imageutil.DownloadHolder;
import app.imageutil.DownloadTask2;
import app.task2.DownloadStatus;

public class GYProgressButton extends FrameLayout {

    public TextView statusText;
    public ProgressBar progressBar;
    public Drawable progressDrawable;

    public DownloadHolder downloadHolder;
    public BreakpointInfo breakpointInfo;
    public String appName;//显示在ui报文为“点击安装+appName"
    public String packageName;//安装包包名
    public String downloadUrl;//下载url
    /**
     * Holds a raw value from 1 to 8. Both onButtonClick and updateStatus map it through
     * DownloadStatus.codeOf before branching, and the click handler throws for any value outside 1
     * to 8.
     */
    public int status = 7;//下载状态
    /**
     * DownloadProgressListener sets this in taskStart and clears it in taskEnd. A click reads it
     * to choose between pausing and resuming.
     */
    public boolean downloading = false;//是否正在下载中
    public Runnable clickAction;//点击事件

    public GYProgressButton(Context context) {
        this(context, null);
    }

    public GYProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GYProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Styled attributes are read only when the button is inflated from XML. A button built
            // in code keeps progressDrawable null and uses the platform horizontal style.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GYProgressButtonStyle, defStyleAttr, 0);
            progressDrawable = typedArray.getDrawable(R.styleable.GYProgressButtonStyle_progressbar_drawable);
            typedArray.recycle();
        }

        // Create and add the TextView
        statusText = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(getResources().getColor(R.color.gy_text_primary));
        statusText.setTypeface(null, Typeface.BOLD);
        statusText.setLayoutParams(textParams);

        // 创建并添加进度条
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams progressbarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(progressbarParams);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }

        // The bar is added first so it draws beneath the label, which sits centred on top of it.
        addView(progressBar);
        addView(statusText);
        setOnClickListener(this::onButtonClick);
    }

    public final void onButtonClick(View view) {
        // The name is used only for the debug log. Its default branch throws for any status
        // outside 1 to 8, before any action runs.
        String statusName = switch (status) {
            case 1 -> "ready_download";
            case 2 -> "downloading";
            case 3 -> "paused";
            case 4 -> "canceled";
            case 5 -> "downloaded";
            case 6 -> "error_download";
            case 7 -> "ready_clickable";
            case 8 -> "install";
            default -> throw new NullPointerException();
        };
        Log.d("GYProgressButton", "run: currentStatus=" + statusName);
        switch (DownloadStatus.codeOf(status)) {
            // Without a holder or target file this falls back to status 6. Otherwise a running
            // download is marked 3 and cancelled, and the listener's CANCELED callback later
            // rebuilds the state. An idle download is marked 2 and enqueued again with the
            // holder's listener.
            case 0, 1, 2 -> {
                if (null == downloadHolder || null == downloadHolder.getFile()) {
                    updateStatus(6);
                    return;
                }
                if (downloading) {//下载中，点击则表示要取消，结果再listener中回调。
                    updateStatus(3);
                    downloadHolder.cancel();
                } else {//暂停中，点击重新下载，再断点。
                    updateStatus(2);
                    if (downloadHolder.task != null && downloadHolder.listener != null)
                        downloadHolder.task.enqueue(downloadHolder.listener);
                }
            }
            case 4, 7 -> {
                if (null == downloadHolder || null == downloadHolder.getFile()) {
                    updateStatus(6);
                    return;
                }
                // Installs the file the holder points at, falling back to status 6 when there is
                // no holder or file.
                ApkUtils.installApk(getContext(), downloadHolder.getFile());
            }
            case 5 -> {
                // Rebuilding first replaces downloadHolder, so the null checks and the enqueue
                // below act on the fresh holder and listener.
                initDownloadStatus();
                if (downloadHolder == null || downloadHolder.getFile() == null) {
                    updateStatus(6);
                    return;
                }
                if (downloadHolder.task != null && downloadHolder.listener != null)
                    downloadHolder.task.enqueue(downloadHolder.listener);
            }
            case 6 -> {
                //点击重试可能会用到,此逻辑交给外层实现
                if (clickAction != null)
                    clickAction.run();
            }

        }
    }

    public final void initDownloadStatus() {
        // Below Android Q the target is a download folder on external storage, created if missing;
        // from Q on, DownloadTask2 supplies the directory. Both paths pass downloadUrl.hashCode()
        // to the holder, so downloadUrl must be set before this call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String downPath = Environment.getExternalStorageDirectory() + "/download/";
            File saveFileDir = new File(downPath);
            saveFileDir.mkdirs();
            downloadHolder = new DownloadHolder(downloadUrl, saveFileDir, new DownloadProgressListener(this, getContext(), downloadUrl), downloadUrl.hashCode());
        } else {
            DownloadTask2 templeTask = new DownloadTask2(getContext());
            templeTask.downloadUrl = downloadUrl;
            templeTask.listener = new DownloadProgressListener(this, getContext(), downloadUrl);
            templeTask.progress = downloadUrl.hashCode();
            downloadHolder = new DownloadHolder(templeTask.downloadUrl, templeTask.downloadDir, templeTask.listener, templeTask.progress);
        }
        //判断是否已经下载过
        breakpointInfo = downloadHolder.getBreakpointInfo(downloadUrl);
        Log.d("GYProgressButton", "initDownloadStatus: breakpoint=" + breakpointInfo);
        // The order matters. A breakpoint record wins and gives 3. Otherwise an installed package
        // gives 7, an existing file for an uninstalled app gives 8, and anything else gives 1.
        if (breakpointInfo != null) {
            updateStatus(3);
            return;
        }
        boolean installed = ApkUtils.isAppInstalled(getContext(), packageName);
        if (!installed) {
            File downloadApk = downloadHolder.getFile();
            if (downloadApk != null && downloadApk.exists()) {
                updateStatus(8);
            } else {
                updateStatus(1);
            }
        } else {
            updateStatus(7);
        }
    }

    public final void updateStatus(int status) {
        // Status is stored before the switch, so a code that matches no case still changes status
        // while the label is set to empty text.
        this.status = status;
        String text = "";
        switch (DownloadStatus.codeOf(status)) {
            case 0 -> {
                text = "点击下载 " + appName;
                progressBar.setVisibility(View.GONE);
            }
            case 1 -> {
                statusText.setBackgroundColor(Color.TRANSPARENT);
                progressBar.setVisibility(View.VISIBLE);
                text = "下载中";
            }
            case 2 -> {
                text = "继续下载 " + appName;
                statusText.setBackgroundColor(Color.TRANSPARENT);
                progressBar.setVisibility(View.VISIBLE);
            }
            case 3 -> {
                progressBar.setVisibility(View.GONE);
                text = "已取消";
            }
            case 4, 7 -> {
                text = "点击安装" + appName;
                progressBar.setVisibility(View.GONE);
            }
            case 5 -> {
                progressBar.setVisibility(View.GONE);
                text = "下载失败";
            }
            case 6 -> {
                progressBar.setVisibility(View.GONE);
                text = "点击提交";
            }
        }
        statusText.setText(text);
    }

}
