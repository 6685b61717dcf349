/*
 * Runnable that fills a screenshot item's sample image and chooses how to load it by where the
 * sample lives.
 */
package app.drarebex.details;

import android.graphics.Bitmap;

import app.download.executor.ImageLoader;

public class SampleImageLoadRunnable implements Runnable {
    public final ScreenshotUploadItem holder;

    public SampleImageLoadRunnable(ScreenshotUploadItem holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // A local sample is decoded straight into a thumbSize by thumbSize bitmap. Otherwise the
        // sample is turned into a URL and handed to the shared ImageLoader, with placeholderResId
        // passed for both placeholder arguments.
        if (holder.bean.isSampleImgLocalUrl) {
            Bitmap mBitmap = ImageLoader.decodeBitmap(holder.bean.sample,
                    ImageLoader.thumbSize, ImageLoader.thumbSize, false);
            holder.sampleImage.setImageBitmap(mBitmap);
        } else {
            ImageLoader.getInstance().displayImage(
                    ImageLoader.getImageUrl(holder.bean.sample),
                    holder.sampleImage,
                    ImageLoader.placeholderResId,
                    ImageLoader.placeholderResId, false
            );
        }
    }
}
