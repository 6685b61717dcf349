package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its picture's proportions at its width; the paired view (the
 * user's picture beside a sample) gets the same height.
 */
public class AutoAdjustHeightImageView extends ImageView {
    public ImageView pairImageView;

    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        setMeasuredDimension(width, height);
        if (pairImageView != null && pairImageView.getLayoutParams() != null && pairImageView.getLayoutParams().height != height) {
            pairImageView.getLayoutParams().height = height;
            pairImageView.requestLayout();
        }
    }
}
