/*
 * Shows a one-time guide over the home activity's float view. It highlights that view in the
 * part-transparent layout, places a guide image anchored to it, and makes the image area a click
 * target handled by CylaTiaDismissListener. Nothing happens once the "sdk_home_daily_sign_guide"
 * preference is true; this code only reads that flag.
 */
package app.sdk.home.task;

import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.sdk.home.util.DensityUtil;

public class CylaTiaGuideRunnable implements Runnable {
    public final SDKHomeActivity activity;

    public CylaTiaGuideRunnable(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("sdk_home_daily_sign_guide", false)) {
            return;
        }
        // Clearing first removes any previous guide's images and click areas.
        this.activity.partTransparentLayout.clear();
        this.activity.partTransparentLayout.highlightView(this.activity.floatView, true);
        PartTransparentLayout.ImageItem spec = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.guide_new_02_bx), DensityUtil.getInstance().dp(220.0f), DensityUtil.getInstance().dp(150.0f));
        spec.anchorTo(this.activity.floatView, true);
        spec.gravity = 0;
        // The offsets go through DensityUtil.dp like the 220 by 150 image size, so position and
        // size are in the same units.
        spec.offsetX = DensityUtil.getInstance().dp(-10.0f);
        spec.offsetY = DensityUtil.getInstance().dp(-40.0f);
        this.activity.partTransparentLayout.addImageItem(spec);
        // The click area copies the image bounds as they are now, so it must be built after
        // anchorTo and the offsets are set. Moving the image later would leave the tap target
        // behind.
        this.activity.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(spec.getLeft(), spec.getTop(), spec.getRight(), spec.getBottom(), new CylaTiaDismissListener(this)));
        // The layout is shown and redrawn only after every item is added, so it appears with the
        // complete guide.
        this.activity.partTransparentLayout.setVisibility(View.VISIBLE);
        this.activity.partTransparentLayout.invalidate();
    }
}
