/*
 * Runnable that shows an upload item's sample picture in its sample image view. Unlike the
 * uploaded image, the sample value first goes through getImageUrl before it is loaded.
 */
package app.cpl.feedback;

import app.download.executor.ImageLoader;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

public class SampleUploadTask implements Runnable {
    public final CplFeedbackActivity.UploadItem owner;

    public SampleUploadTask(CplFeedbackActivity.UploadItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(
                ImageLoader.getImageUrl(this.owner.bean.sample),
                this.owner.sampleImage,
                ImageLoader.placeholderResId,
                ImageLoader.placeholderResId,
                false
        );
    }
}
