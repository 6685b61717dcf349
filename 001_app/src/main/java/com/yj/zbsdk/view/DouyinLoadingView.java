package com.yj.zbsdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A loading mark: two dots, red and blue, that swap places while it runs. */
public class DouyinLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public DouyinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float span = getWidth() - 2 * r;
        paint.setColor(Color.parseColor("#FF3A5F"));
        canvas.drawCircle(r + span * fraction, r, r, paint);
        paint.setColor(Color.parseColor("#2FD1E8"));
        canvas.drawCircle(r + span * (1 - fraction), r, r, paint);
    }
}
