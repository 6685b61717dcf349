package app.sdk.core.drarebex;

import app.download.executor.ImageLoader;
import app.drarebex.details.ScreenshotUploadItem;

/**
 * Shows the picture uploaded earlier in a slot; the view keeps its URL as its tag, for the large
 * view.
 */
public class UploadedImageLoadRunnable implements Runnable {
    public final ScreenshotUploadItem item;

    public UploadedImageLoadRunnable(ScreenshotUploadItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        String url = ImageLoader.getImageUrl(item.bean.uploaded);
        item.screenshotView.setTag(url);
        ImageLoader.getInstance().displayImage(url, item.screenshotView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
    }
}
