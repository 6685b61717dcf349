package app.cpl.feedback;

import app.download.executor.ImageLoader;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

/**
 * Loads the user's uploaded image of one feedback item into its uploaded view.
 */
public class ImageUploadTask implements Runnable {
    public final CplFeedbackActivity.ItemHolder owner;

    public ImageUploadTask(CplFeedbackActivity.ItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Uploaded is handed to the loader as is, without getImageUrl.
        ImageLoader.getInstance().displayImage(
                this.owner.item.uploaded,
                this.owner.uploadedImage,
                ImageLoader.imageSize,
                ImageLoader.imageSize,
                false
        );
    }
}
