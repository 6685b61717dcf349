/*
 * Slides the activity's side view into place from the right by updating its X translation on each
 * animation frame.
 */
package app.sdk.home.task;

import android.animation.ValueAnimator;

import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.sdk.home.util.DensityUtil;

/**
 * 侧边悬浮条-滑入
 */
public class SlideInAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SDKHomeActivity activity;
    public final ValueAnimator animator;

    public SlideInAnimatorListener(SDKHomeActivity activity, ValueAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction is read from the stored animator, not the argument. A fraction of 0 gives a
        // 70 dp offset, 0.5 gives 35 dp, and 1 gives 0, the resting position.
        float factor = animator.getAnimatedFraction();
        activity.slideView.setTranslationX((1 - factor) * DensityUtil.getInstance().dp(70));
    }
}
