package com.meltara.speech.animation;

import android.view.View;

/**
 * @description 动画作用的视图: 缩放的一个, 平移的两个
 */
public class AnimatedViews {

    public View scalingView;
    public View firstMovingView;
    public View secondMovingView;
}
