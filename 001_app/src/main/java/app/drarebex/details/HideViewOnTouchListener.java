/*
 * On any touch, hides the activity's progress view unless it is already gone.
 */
package app.drarebex.details;

import android.view.MotionEvent;
import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class HideViewOnTouchListener implements View.OnTouchListener{
  public final DrareBexDetailsActivity activity;

  public HideViewOnTouchListener(DrareBexDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    // The check skips a redundant setVisibility call on each later touch event.
    if (this.activity.progressView.getVisibility() != View.GONE) {
      this.activity.progressView.setVisibility(View.GONE);
    }
    // Returning false leaves the event unconsumed, so the view's normal touch and click handling
    // still runs.
    return false;
  }
}
