/*
 * Lays out children in a LinearLayout whose background is a GradientDrawable built from the
 * box_layout XML attributes. With gradient set, it is a top-to-bottom blend from leftColor to
 * rightColor. Otherwise it is a solid fill with a stroke and either one corner radius or
 * per-corner radii. The attributes are read once by applyAttributes from the two attribute-taking
 * constructors. The context-only constructor sets no background.
 */
package com.torravio.app.task.jtrw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torravio.app.task.jtrw.R;
import com.syrivo.tsdk.ads.DeviceUtils2;

public class BoxLinearLayout extends LinearLayout {
    public int boxColor;
    public int boxRoundedSize;
    public float boxWideSize;
    public int backgroundColor;
    public boolean gradient;
    public int leftColor;
    public int rightColor;

    public BoxLinearLayout(Context context) {
        super(context);
    }


    public BoxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BoxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.box_layout);
        // Defaults apply when an attribute is absent: a 10 px corner radius, 0xD3D3D3 for the
        // stroke and 0xFFFFFF for the fill.
        boxRoundedSize = (int) ta.getDimension(R.styleable.box_layout_boxroundedSize, 10);
        boxColor = ta.getColor(R.styleable.box_layout_boxColor, 0xD3D3D3);
        backgroundColor = ta.getColor(R.styleable.box_layout_backgroudColor, 0xFFFFFF);
        // The width is read in pixels and kept in dp, so dpToPx below gives those pixels back.
        float density = context.getResources().getDisplayMetrics().density;
        // The default is one density unit in pixels, so an absent width gives 1 dp. With density
        // 2, a 3dp attribute reads as 6 px and is stored as 3.
        boxWideSize = ta.getDimension(R.styleable.box_layout_boxwideSize, density) / density;
        gradient = ta.getBoolean(R.styleable.box_layout_gradient, false);
        leftColor = ta.getColor(R.styleable.box_layout_leftColor, 0xFFFFFF);
        rightColor = ta.getColor(R.styleable.box_layout_rightColor, 0xFFFFFF);

        int topleft = (int) ta.getDimension(R.styleable.box_layout_topleft, 0);
        int topright = (int) ta.getDimension(R.styleable.box_layout_topright, 0);
        int bottomleft = (int) ta.getDimension(R.styleable.box_layout_bottomleft, 0);
        int bottomright = (int) ta.getDimension(R.styleable.box_layout_bottomright, 0);
        // setCornerRadii takes an x/y pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so each corner's radius is written twice.
        float[] rids = {topleft, topleft, topright, topright, bottomright, bottomright, bottomleft, bottomleft};

        int pxWideSize = DeviceUtils2.dpToPx(context, boxWideSize);
        // In the gradient branch the drawable is built and set as background.
        if (gradient) {
            // This branch uses only the two colors. Corner sizes, stroke and backgroundColor are
            // not applied.
            int[] colors = {leftColor, rightColor};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            this.setBackground(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A single non-zero corner switches to per-corner radii, with the unset corners left
            // square. Otherwise boxRoundedSize rounds all four.
            if (topleft > 0 || topright > 0 || bottomleft > 0 || bottomright > 0) {
                gradientDrawable.setCornerRadii(rids);
            } else {
                gradientDrawable.setCornerRadius(boxRoundedSize);
            }
            gradientDrawable.setStroke(pxWideSize, boxColor);
            gradientDrawable.setColor(backgroundColor);
            this.setBackground(gradientDrawable);
        }
        // Recycling returns the TypedArray to the system, so it must come after the last read.
        ta.recycle();
    }
}
