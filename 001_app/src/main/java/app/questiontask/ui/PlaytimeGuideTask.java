/*
 * Follows the same overlay flow as AnswerGuideTask, but with the play-time image at 200dp wide and
 * its own toast. When the keyboard flag is set, it only shows that toast. Otherwise it clears the
 * guide layout and highlights the download button. It anchors the image to the button's top edge
 * with a -15dp offset and adds a click area that hides the overlay and clicks the button.
 */
package app.questiontask.ui;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;

import app.common.ToastHelper;
import app.sdk.home.util.DensityUtil;

public class PlaytimeGuideTask implements Runnable {

    public final QuestionTaskItemView outer;

    public PlaytimeGuideTask(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    public void run() {
        if (outer.keyboardShown) {
            ToastHelper.showToast("试玩时间未到,请先打开应用试玩");
            return;
        }
        // Highlight the target view and place the guide image centered above it
        outer.guideLayout.clear();
        RectF rect = outer.guideLayout.highlightView(outer.downloadBtn, true);
        PartTransparentLayout.ImageItem part = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(outer.getResources(), R.mipmap.guide_answer_playtime), DensityUtil.getInstance().dp(200), DensityUtil.getInstance().dp(130));
        outer.guideLayout.addImageItem(part);
        part.anchorRect = new RectF(0, rect.top, 0, 0);
        part.gravity = 1;
        // On a 1080px screen at density 3, 200dp is 600px, so offsetX is (1080 - 600) / 2 = 240,
        // which centres the image.
        part.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(200)) / 2;
        part.offsetY = DensityUtil.getInstance().dp(-15);
        outer.guideLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new HideAndClickListener(outer)));
        // Visibility and invalidate come last, after the image and click area are registered, so
        // the overlay is drawn with both in place.
        outer.guideLayout.setVisibility(View.VISIBLE);
        outer.guideLayout.invalidate();
    }
}
