/*
 * Opens the full-screen image viewer with the stored URL list when the view is clicked.
 */
package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;

import java.util.ArrayList;

public class ImagePreviewListener implements View.OnClickListener{
  public final ScreenshotUploadItem holder;
  public final ArrayList imageUrls;

  public ImagePreviewListener(ScreenshotUploadItem holder, ArrayList imageUrls) {
    this.holder = holder;
    this.imageUrls = imageUrls;
  }

  @Override public void onClick(View v) {
    // The viewer always starts at index 0. The load type is read from the holder's bean at click
    // time: local when isSampleImgLocalUrl is true, network otherwise.
    v.getContext().startActivity(
            ImageDetailActivity.createIntent(
                    v.getContext(),
                    this.imageUrls,
                    0,
                    this.holder.bean.isSampleImgLocalUrl ? ImageDetailActivity.TYPE_LOCAL
                            : ImageDetailActivity.TYPE_NETWORK));
  }
}
