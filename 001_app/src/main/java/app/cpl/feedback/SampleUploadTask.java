package app.cpl.feedback;

import app.download.executor.ImageLoader;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

/**
 * Loads the sample image of one feedback item into that item's sample view.
 */
public class SampleUploadTask implements Runnable {
    public final CplFeedbackActivity.ItemHolder owner;

    public SampleUploadTask(CplFeedbackActivity.ItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Sample is passed through getImageUrl, unlike the uploaded image, which is used as given.
        ImageLoader.getInstance().displayImage(
                ImageLoader.getImageUrl(this.owner.item.sample),
                this.owner.sampleImage,
                ImageLoader.imageSize,
                ImageLoader.imageSize,
                false
        );
    }
}
