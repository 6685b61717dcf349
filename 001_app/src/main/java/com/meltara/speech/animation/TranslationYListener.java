/*
 * Copies each animated value into the Y translation of both moving views in the shared holder, so
 * they move vertically together. The animator must produce Float values for the cast to succeed.
 */
package com.meltara.speech.animation;

import android.animation.ValueAnimator;

/**
 * @description 坐标Y平移
 */
public class TranslationYListener implements ValueAnimator.AnimatorUpdateListener {

    public final AnimatedViews holder;

    public TranslationYListener(AnimatedViews holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float y = ((Float) animation.getAnimatedValue()).floatValue();
        holder.firstMovingView.setTranslationY(y);
        holder.secondMovingView.setTranslationY(y);
    }
}
