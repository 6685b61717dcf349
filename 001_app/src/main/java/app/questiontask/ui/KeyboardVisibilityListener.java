/*
 * On each global layout pass, compares the root view's height with the item root's height and sets
 * keyboardShown when the gap exceeds 200dp.
 */
package app.questiontask.ui;

import android.view.ViewTreeObserver;

import app.sdk.home.util.DensityUtil;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final QuestionTaskItemView outer;

    public KeyboardVisibilityListener(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    @Override
    public void onGlobalLayout() {
        final int heightDiff = outer.itemRoot.getRootView().getHeight() - outer.itemRoot.getHeight();
        // At density 3 the threshold is 600px; a 1920px root with a 1200px item root gives 720,
        // which marks the keyboard as shown.
        if (heightDiff > DensityUtil.getInstance().dp(200)) {
            outer.keyboardShown = true;
        } else {
            outer.keyboardShown = false;
        }
    }
}
