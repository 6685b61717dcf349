/*
 * Runnable that shows an upload item's uploaded image in that item's image view through the shared
 * image loader. It passes the same placeholder resource for both placeholder arguments.
 */
package app.cpl.feedback;

import app.download.executor.ImageLoader;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

public class ImageUploadTask implements Runnable {
    public final CplFeedbackActivity.UploadItem owner;

    public ImageUploadTask(CplFeedbackActivity.UploadItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(
                this.owner.bean.uploaded,
                this.owner.imageView,
                ImageLoader.placeholderResId,
                ImageLoader.placeholderResId,
                false
        );
    }
}
