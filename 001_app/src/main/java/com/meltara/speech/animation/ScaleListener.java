/*
 * Copies each animated value into both the X and Y scale of the holder's scaling view, so one
 * animator scales it evenly. The cast means the animator must produce Float values.
 */
package com.meltara.speech.animation;

import android.animation.ValueAnimator;

/**
 * @description 缩放动画
 */
public class ScaleListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedViews holder;

    public ScaleListener(AnimatedViews holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        holder.scalingView.setScaleX(animatedValue);
        holder.scalingView.setScaleY(animatedValue);
    }
}
