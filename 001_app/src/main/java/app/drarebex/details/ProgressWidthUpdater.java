/*
 * Stretches the progress bar so it ends at the horizontal centre of the left view. Reapplying the
 * params makes the new width take effect.
 */
package app.drarebex.details;

import android.view.ViewGroup;

import com.obrevel.sdk.screenshot_task.DrareBexProgress;

public class ProgressWidthUpdater implements Runnable{
  public final DrareBexProgress progress;
  public final ViewGroup.LayoutParams params;

  public ProgressWidthUpdater(DrareBexProgress progress, ViewGroup.LayoutParams params) {
    this.progress = progress;
    this.params = params;
  }

  @Override public void run() {
    // Integer division: a left view at left 100 with width 61 gives 100 + 30 = 130 pixels.
    this.params.width = this.progress.leftView.getLeft() + this.progress.leftView.getWidth() / 2;
    this.progress.progressBar.setLayoutParams(this.params);
  }
}
