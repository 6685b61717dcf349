package com.yj.zbsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Two dots that swap places while something loads; hidden when stopped. */
public class DouyinLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private boolean swapped;

    public DouyinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 4f, getHeight() / 2f);
        float y = getHeight() / 2f;
        paint.setColor(swapped ? 0xFFFF2C55 : 0xFF20D5EC);
        canvas.drawCircle(getWidth() / 2f - r, y, r * 0.8f, paint);
        paint.setColor(swapped ? 0xFF20D5EC : 0xFFFF2C55);
        canvas.drawCircle(getWidth() / 2f + r, y, r * 0.8f, paint);
        if (running) {
            swapped = !swapped;
            postInvalidateDelayed(300);
        }
    }
}
