/*
 * Closes the PopupWindow passed in at construction each time the bound view is clicked.
 */
package app.drarebex.details;

import android.view.View;
import android.widget.PopupWindow;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class PopupDismissListener implements View.OnClickListener{
  public final PopupWindow popup;

  public PopupDismissListener(DrareBexDetailsActivity activity, PopupWindow guidePopup) {
    this.popup = guidePopup;
  }

  @Override public void onClick(View v) {
    this.popup.dismiss();
  }
}
