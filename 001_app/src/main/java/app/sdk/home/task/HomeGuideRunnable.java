/*
 * Builds a first-run guide on the activity's PartTransparentLayout. It highlights the float view,
 * anchors a guide image next to it, and turns the image's bounds into a tap target handled by
 * GuideCloseClickListener. That listener saves the preference checked at the start, so once the
 * guide is closed, later runs return before touching the layout.
 */
package app.sdk.home.task;

import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.sdk.home.util.DensityUtil;

/**
 * 首页引导
 */
public class HomeGuideRunnable implements Runnable{

    public final SDKHomeActivity activity;

    public HomeGuideRunnable(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing flag reads as false, so a fresh install shows the guide.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sdk_home_everyday88_guide", false)) {
            return;
        }
        // Clearing first keeps images and click areas from piling up if the guide runs more than
        // once.
        activity.partTransparentLayout.clear();
        activity.partTransparentLayout.highlightView(activity.floatView, true);

        // The image is 220 by 150 dp, converted to pixels through DensityUtil.
        PartTransparentLayout.ImageItem partHongBao = new PartTransparentLayout.ImageItem(BitmapFactory.
                decodeResource(activity.getResources(), R.mipmap.guide_new_02_hb),
                DensityUtil.getInstance().dp(220),
                DensityUtil.getInstance().dp(150));
        partHongBao.anchorTo(activity.floatView, true);
        // Gravity and the offsets of -10 dp and -40 dp are set after anchorTo, before the item is
        // added to the layout.
        partHongBao.gravity = 0;
        partHongBao.offsetX = DensityUtil.getInstance().dp(-10);
        partHongBao.offsetY = DensityUtil.getInstance().dp(-40);
        activity.partTransparentLayout.addImageItem(partHongBao);

        // The only click area is the image itself, and tapping it closes the guide.
        activity.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(partHongBao.getLeft(), partHongBao.getTop(),
                partHongBao.getRight(), partHongBao.getBottom(), new GuideCloseClickListener(this)));

        activity.partTransparentLayout.setVisibility(View.VISIBLE);
        // invalidate forces a redraw, so the new items appear even if the layout was already
        // visible.
        activity.partTransparentLayout.invalidate();
    }
}
