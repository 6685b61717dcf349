/*
 * Sets the progress bar width to the right edge of the right view, in parent coordinates. The
 * width is only real once layout has run, because getRight is 0 before then.
 */
package app.drarebex.details;

import android.view.ViewGroup;

import com.obrevel.sdk.screenshot_task.DrareBexProgress;

public class ProgressRightWidthUpdater implements Runnable{
  public ProgressRightWidthUpdater(DrareBexProgress progress, ViewGroup.LayoutParams params) {
    this.progress = progress;
    this.params = params;
  }

  public final DrareBexProgress progress;
  public final ViewGroup.LayoutParams params;

  @Override public void run() {
    this.params.width = this.progress.rightView.getRight();
    this.progress.progressBar.setLayoutParams(this.params);
  }
}
