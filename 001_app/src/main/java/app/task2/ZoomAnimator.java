/*
 * Animates a zoom toward targetScale around point (x, y) by reposting itself every 16 ms, each
 * frame multiplying the scale by stepScale: 1.07 to zoom in or 0.93 to zoom out. Once the target
 * is reached or passed, one correcting scale makes the final value exact and clears the view's
 * pendingFling flag.
 */
package app.task2;

public final class ZoomAnimator implements Runnable {

    public final float targetScale;
    public final float x, y;
    public final ZoomImageView zoomView;
    public float stepScale;

    public ZoomAnimator(ZoomImageView zoomImageView, float targetZoom, float x, float y) {
        this.zoomView = zoomImageView;
        this.targetScale = targetZoom;
        this.x = x;
        this.y = y;

        if (zoomImageView.getScale() < targetZoom) {
            stepScale = 1.07F;
        }

        if (zoomImageView.getScale() > targetZoom) {
            stepScale = 0.93F;
        }
    }

    @Override
    public void run() {
        // 按步长缩放
        this.zoomView.imageMatrix.postScale(this.stepScale, this.stepScale, this.x, this.y);
        this.zoomView.centerImage();// 检查边界
        this.zoomView.setImageMatrix(this.zoomView.imageMatrix);

        // 获取当前矩阵的放缩比例
        final float scale = this.zoomView.getScale();

        // 未到达目标比例，循环调用
        if ((this.stepScale > 1f && scale < this.targetScale) || (this.stepScale < 1f && scale > this.targetScale)) {
            this.zoomView.postDelayed(this, 16);
        } else { // 已到达目标比例，修正为目标比例
            // Example: a target of 2.0 overshot to 2.1 gives a correction of about 0.952.
            final float scale2 = this.targetScale / scale;
            this.zoomView.imageMatrix.postScale(scale2, scale2, this.x, this.y);
            this.zoomView.centerImage();
            this.zoomView.setImageMatrix(this.zoomView.imageMatrix);
            this.zoomView.pendingFling = false;
        }
    }
}
