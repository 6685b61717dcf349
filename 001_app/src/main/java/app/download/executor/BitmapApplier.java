/*
 * Puts a bitmap on a view when run: an ImageView shows it as its image, any other view as a
 * background drawable, and a null view is skipped.
 */
package app.download.executor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import app.common.SdkContext;
import app.common.ToastHelper;

public class BitmapApplier implements Runnable {
  public final View view;
  public final Bitmap bitmap;

  public BitmapApplier(final ImageLoader loader, final View view,
                       final Bitmap bitmap) {
    this.view = view;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    if (this.view != null) {
      if (this.view instanceof ImageView) {
        ((ImageView) this.view).setImageBitmap(this.bitmap);
      } else {
        // Needs ToastHelper.context to be an SdkContext, whose application resources build the
        // drawable.
        this.view.setBackgroundDrawable(new BitmapDrawable(((SdkContext) ToastHelper.context).application.getResources(), this.bitmap));
      }
    }
  }

}
