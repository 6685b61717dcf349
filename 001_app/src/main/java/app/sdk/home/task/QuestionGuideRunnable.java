/*
 * Shows a one-time guide over the first item of the activity's task list. It highlights that item,
 * places a guide image anchored to it, and turns the image area into a click target for
 * QuestionGuideDismissListener. It returns without any change once "sdk_home_question_task_guide"
 * is true, and also when the list has no child at index 0.
 */
package app.sdk.home.task;

import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.sdk.home.util.DensityUtil;

public class QuestionGuideRunnable implements Runnable {
    public final SDKHomeActivity activity;

    public QuestionGuideRunnable(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("sdk_home_question_task_guide", false)) {
            return;
        }
        // getChildAt counts only attached children, so this is null while the list is empty or not
        // yet laid out. The guide is then skipped and shows only if this runnable runs again.
        View headView = this.activity.taskRecycler.getChildAt(0);
        if (headView == null) {
            return;
        }
        // Clearing first keeps images and click areas from an earlier guide from stacking under this
        // one.
        this.activity.partTransparentLayout.clear();
        this.activity.partTransparentLayout.highlightView(headView, true);
        PartTransparentLayout.ImageItem spec = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.guide_answer_01), DensityUtil.getInstance().dp(260.0f), DensityUtil.getInstance().dp(216.0f));
        spec.anchorTo(headView, true);
        spec.gravity = 3;
        // centre the guide image horizontally over the first list item
        spec.offsetX = (headView.getWidth() - spec.width) / 2;
        spec.offsetY = DensityUtil.getInstance().dp(20.0f);
        this.activity.partTransparentLayout.addImageItem(spec);
        // As with the image, the click area copies the bounds after offsetX and offsetY are set.
        // The listener receives headView as well as this runnable.
        this.activity.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(spec.getLeft(), spec.getTop(), spec.getRight(), spec.getBottom(), new QuestionGuideDismissListener(this, headView)));
        this.activity.partTransparentLayout.setVisibility(View.VISIBLE);
        this.activity.partTransparentLayout.invalidate();
    }
}
