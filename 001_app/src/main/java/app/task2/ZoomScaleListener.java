/*
 * Applies pinch gestures to ZoomImageView's matrix, scaling around the pinch focus and keeping the
 * result within minScale and maxScale before recentring.
 */
package app.task2;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final ZoomImageView zoomView;

    public ZoomScaleListener(ZoomImageView zoomImageView) {
        this.zoomView = zoomImageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor(); // 缩放倍数

        float scale = this.zoomView.getScale();

        // Without a drawable there is nothing to scale, so the event is consumed with no change.
        if (this.zoomView.getDrawable() == null) return true;

        // Only zooming in below the maximum or out above the minimum is applied, and then the
        // factor is clamped. Example: scale 2.8, max 3 and factor 1.2 would give 3.36, so the
        // factor becomes 3/2.8, about 1.071.
        if ((scale < this.zoomView.maxScale && scaleFactor > 1.0f) || (scale > this.zoomView.minScale && scaleFactor < 1.0f)) {
            // 处理缩小后尺寸小于最小尺寸，放大后尺寸大于最大尺寸
            if (scale * scaleFactor < this.zoomView.minScale) scaleFactor = this.zoomView.minScale / scale;
            if (scale * scaleFactor > this.zoomView.maxScale) scaleFactor = this.zoomView.maxScale / scale;
            this.zoomView.imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            this.zoomView.centerImage();
            this.zoomView.setImageMatrix(this.zoomView.imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
