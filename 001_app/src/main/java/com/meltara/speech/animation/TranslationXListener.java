/*
 * Copies each animated value into the X translation of both moving views in the shared holder, so
 * they slide together. The animator must produce Float values for the cast to succeed.
 */
package com.meltara.speech.animation;

import android.animation.ValueAnimator;

/**
 * @description 坐标X平移
 */
public class TranslationXListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedViews holder;

    public TranslationXListener(AnimatedViews holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float x = ((Float) animation.getAnimatedValue()).floatValue();
        holder.firstMovingView.setTranslationX(x);
        holder.secondMovingView.setTranslationX(x);
    }
}
