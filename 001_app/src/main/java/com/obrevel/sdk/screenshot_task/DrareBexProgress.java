package com.obrevel.sdk.screenshot_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.DrareBexBean;

import app.drarebex.details.ProgressRightWidthUpdater;
import app.drarebex.details.ProgressWidthUpdater;

/**
 * The task's steps as a bar: empty before the grab, to the middle of the first step while the task
 * is under way or to upload again, through the last step once it was submitted.
 */
public class DrareBexProgress extends FrameLayout {
    public View leftView;
    public View rightView;
    public View progressBar;

    public DrareBexProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.obrevel_drarebex_progress, this);
        leftView = findViewById(R.id.left_view);
        rightView = findViewById(R.id.right_view);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setProgress(DrareBexBean bean) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (bean.isNormalStatus()) {
            params.width = 0;
            progressBar.setLayoutParams(params);
        } else if (bean.isGoingStatus() || bean.isReuploadStatus()) {
            post(new ProgressWidthUpdater(this, params));
        } else {
            post(new ProgressRightWidthUpdater(this, params));
        }
    }
}
