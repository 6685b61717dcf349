/*
 * Turns taps on ZoomImageView into actions: a single tap runs its click listener, a long press
 * runs its long-click listener, and a double tap starts a ZoomAnimator at the tap point.
 */
package app.task2;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ZoomImageView zoomView;

    public ZoomGestureListener(ZoomImageView zoomImageView) {
        this.zoomView = zoomImageView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.zoomView.clickListener != null) {
            this.zoomView.clickListener.onClick(this.zoomView);
            return true;
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!this.zoomView.pendingFling && this.zoomView.minScale > 0 && this.zoomView.midScale > 0) {
            final float x = e.getX(), y = e.getY();
            final float scale = this.zoomView.getScale();

            // Below midScale the zoom goes up to midScale, otherwise back down to minScale.
            // pendingFling blocks another double tap until the animator finishes, and a scale
            // limit of zero or less disables double tap.
            final float targetScale = scale < this.zoomView.midScale ? this.zoomView.midScale : this.zoomView.minScale;

            this.zoomView.postDelayed(new ZoomAnimator(zoomView, targetScale, x, y), 16);
            this.zoomView.pendingFling = true;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.zoomView.longClickListener != null) {
            this.zoomView.longClickListener.onLongClick(this.zoomView);
        }
    }
}
