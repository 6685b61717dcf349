/*
 * Tracks one screenshot upload for a single GYImageUploaderView, showing its progress bar on
 * subscribe and hiding it on complete. When the result succeeds and its data is not Boolean false,
 * the data's string form is taken as the image URL. That URL is stored on the TaskStep held in the
 * view's tag, cached through TaskCache, and then loaded through BitmapLoader into the view.
 */
package com.dorridor.gysdk.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import cache.TaskCache;
import com.dorridor.gysdk.api.bean.TaskStep;
import com.dorridor.gysdk.api.result.ApiResult;
import com.dorridor.gysdk.interf.Consumer;
import com.dorridor.gysdk.ui.component.GYImageUploaderView;
import http.ApiObserver;
import app.imageutil.BitmapLoader;

import io.reactivex.rxjava3.disposables.Disposable;

public final class ScreenshotUploadObserver extends ApiObserver {
    public final GYTaskDetailActivity activity;
    public final GYImageUploaderView imageView;

    public ScreenshotUploadObserver(GYTaskDetailActivity activity, GYImageUploaderView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onSuccess(Object o) {
        handleScreenshotResult((ApiResult) o);
    }

    @Override
    public final void onComplete() {
        imageView.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        imageView.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure(int code, String msg, ApiResult result) {
        Toast.makeText(activity, "截图上传失败：" + msg + "(" + code + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the result is not successful, and a Boolean false as data also stops here.
     */
    public final void handleScreenshotResult(ApiResult result) {
        if (result.isSuccess()) {
            Object value = result.getData();
            if (value instanceof Boolean && !(Boolean) value) {
                return;
            }
            // The view's tag links it to its step; without a TaskStep tag the image is still
            // shown, but nothing is cached.
            Object currentTag = imageView.getTag();
            if (currentTag instanceof TaskStep) {
                TaskStep step = (TaskStep) currentTag;
                String url = value.toString();
                step.setGatherUrl(url);
                TaskCache.getInstance().cacheStep(activity.activity, activity.taskId, step);
            }
            // BitmapLoader's shared instance is created lazily on first use.
            if (BitmapLoader.instance == null)
                BitmapLoader.instance = new BitmapLoader();
            // The callback puts the decoded bitmap on the same view that started the upload.
            BitmapLoader.instance.loadImage(activity.activity, value.toString(),
                (Consumer<Bitmap>) bitmap -> imageView.setImageBitmap(bitmap));
        }
    }
}
