/*
 * Shows a guide overlay unless the soft keyboard is flagged as shown; in that case it only shows a
 * toast prompt. It clears the item view's shared guide layout and highlights the download button.
 * It then places a 235dp-wide guide image above the button and adds a click area over it whose
 * listener hides the overlay and forwards the click to the button.
 */
package app.questiontask.ui;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;

import app.common.ToastHelper;
import app.sdk.home.util.DensityUtil;

public class AnswerGuideTask implements Runnable {
    public final QuestionTaskItemView outer;

    public AnswerGuideTask(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    public void run() {
        // keyboardShown is kept current by KeyboardVisibilityListener; while it is true the
        // overlay is not built at all.
        if (outer.keyboardShown) {
            ToastHelper.showToast("请先安装打开应用再答题");
            return;
        }
        // Highlight the target view and place the guide image centered above it
        outer.guideLayout.clear();
        RectF rect = outer.guideLayout.highlightView(outer.downloadBtn, true);
        PartTransparentLayout.ImageItem part = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(outer.getResources(), R.mipmap.guide_answer_7), DensityUtil.getInstance().dp(235), DensityUtil.getInstance().dp(130));
        outer.guideLayout.addImageItem(part);
        part.anchorRect = new RectF(0, rect.top, 0, 0);
        part.gravity = 1;
        // Centres the image across the screen: on a 1080px screen at density 3, 235dp is 705px, so
        // offsetX is (1080 - 705) / 2, about 187.
        part.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(235)) / 2;
        part.offsetY = DensityUtil.getInstance().dp(-15);
        outer.guideLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new HideAndClickListener(outer)));
        outer.guideLayout.setVisibility(View.VISIBLE);
        outer.guideLayout.invalidate();
    }
}
