/*
 * Click listener whose onClick does nothing, so clicks on the bound view have no effect.
 */
package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class NoOpClickListener implements android.view.View.OnClickListener
{
  public NoOpClickListener(DrareBexDetailsActivity activity) {
    // NOP
  }

  @Override
  public void onClick(View v) {
  }
}
