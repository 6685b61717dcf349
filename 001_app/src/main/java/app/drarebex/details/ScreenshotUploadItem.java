/*
 * Holds the state and views of one screenshot upload slot: its bean, the chosen image, whether
 * that image has loaded, and the views that show them. refreshVisibility shows the guide view only
 * when something is uploaded and its image has loaded. reset returns the slot to its empty add
 * state and then reapplies that rule.
 */
package app.drarebex.details;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.UploadScreenshotBean;
import com.obrevel.sdk.customer_view.AutoAdjustHeightImageView;

import app.sdk.home.util.AppUtils2;

public class ScreenshotUploadItem {
    public int index;
    public int count;
    public Uri imageUri;

    public UploadScreenshotBean bean;
    public String sampleUrl;
    public boolean imageLoaded;

    public View guideView;
    public TextView titleText;
    public TextView tipText;
    public AutoAdjustHeightImageView sampleImage;
    public View borderView;
    public ImageView screenshotView;
    public View addButton;
    public View placeholderView;

    public void refreshVisibility() {
        // Guide entries keep their guide view exactly as it is.
        if (bean.isGuide()) {
            return;
        }
        boolean show = AppUtils2.isNotEmpty(bean.uploaded);
        // Both checks are needed: an uploaded path whose image has not loaded yet keeps the guide
        // hidden.
        if (show && imageLoaded) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * The views must be assigned before this is called, because it uses them directly.
     */
    public void reset() {
        imageLoaded = false;
        screenshotView.setImageDrawable(null);
        addButton.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
        borderView.setBackgroundResource(R.drawable.border_dash_orange_1px);
        refreshVisibility();
    }
}
