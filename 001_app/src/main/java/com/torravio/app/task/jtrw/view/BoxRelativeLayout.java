/*
 * Lays out children in a RelativeLayout with the same box_layout background, but keeps the
 * GradientDrawable in a field so stroke and fill can be recoloured later. The gradient direction
 * is chosen by the orient attribute, and the gradient also gets corners and a stroke. When
 * clickStatus is set, onTouchEvent gives press feedback: a press inside an inset area paints
 * stroke and fill in downColor. Release, cancel, or moving past a small slop restores the normal
 * colours. An optional listener is told after a measure once the view has a height.
 */
package com.torravio.app.task.jtrw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torravio.app.task.jtrw.R;
import com.syrivo.tsdk.ads.DeviceUtils2;

public class BoxRelativeLayout extends RelativeLayout {
    public int boxColor;
    public int boxRoundedSize;
    public float boxWideSize;
    public int backgroundColor;
    public boolean gradient;
    public int orientation;
    public int leftColor;
    public int rightColor;
    /**
     * Set only by applyAttributes. With the context-only constructor, background also stays null,
     * so the recolouring methods do nothing.
     */
    public Context context;
    public GradientDrawable background;
    public boolean clickStatus = false;
    public int downColor;
    public OnMeasureListener listener;
    /**
     * Colours restored after a press, copied from the attributes. setBoxBackColor and setBoxColor
     * do not change them.
     */
    public int normalBackColor;
    public int normalStrokeColor;
    /**
     * One-shot flags reset on each accepted press, so during one press each state is repainted by
     * ACTION_MOVE at most once.
     */
    public boolean normalColorPending = true;
    public boolean downColorPending = true;
    public float downX;
    public float downY;
    public int viewWidth;
    public int viewHeight;

    public interface OnMeasureListener {
        void onMeasured();
    }

    public BoxRelativeLayout(Context context) {
        super(context);
    }

    public BoxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BoxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyBackground() {
        this.setBackground(background);
    }

    public void updateStrokeAndBackground(int strokeColor, int backColor) {
        if (background != null) {
            // The stroke width is converted from dp on each call, matching the width
            // applyAttributes used.
            int pxWideSize = DeviceUtils2.dpToPx(context, boxWideSize);
            background.setStroke(pxWideSize, strokeColor);
            background.setColor(backColor);
            this.applyBackground();
        }
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.box_layout);
        boxRoundedSize = (int) ta.getDimension(R.styleable.box_layout_boxroundedSize, 10);
        boxColor = ta.getColor(R.styleable.box_layout_boxColor, 0xD3D3D3);
        backgroundColor = ta.getColor(R.styleable.box_layout_backgroudColor, 0xFFFFFF);
        float density = context.getResources().getDisplayMetrics().density;
        boxWideSize = ta.getDimension(R.styleable.box_layout_boxwideSize, density) / density;
        normalBackColor = backgroundColor;
        normalStrokeColor = boxColor;
        gradient = ta.getBoolean(R.styleable.box_layout_gradient, false);
        // An absent orient attribute means 1, a left-to-right blend.
        orientation = ta.getInteger(R.styleable.box_layout_orient, 1);
        leftColor = ta.getColor(R.styleable.box_layout_leftColor, 0xFFFFFF);
        rightColor = ta.getColor(R.styleable.box_layout_rightColor, 0xFFFFFF);
        this.context = context;

        int topleft = (int) ta.getDimension(R.styleable.box_layout_topleft, 0);
        int topright = (int) ta.getDimension(R.styleable.box_layout_topright, 0);
        int bottomleft = (int) ta.getDimension(R.styleable.box_layout_bottomleft, 0);
        int bottomright = (int) ta.getDimension(R.styleable.box_layout_bottomright, 0);
        float[] rids = {topleft, topleft, topright, topright, bottomright, bottomright, bottomleft, bottomleft};

        int pxWideSize = DeviceUtils2.dpToPx(context, boxWideSize);
        if (gradient) {
            int[] colors = {leftColor, rightColor};
            // 1: 水平渐变, 2: 垂直渐变
            if (1 == orientation) {
                background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else if (2 == orientation) {
                background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }
            if (topleft > 0 || topright > 0 || bottomleft > 0 || bottomright > 0) {
                background.setCornerRadii(rids);
            } else {
                background.setCornerRadius(boxRoundedSize);
            }
            // The gradient branch gets a stroke but no solid colour, so the gradient itself is the
            // fill.
            background.setStroke(pxWideSize, boxColor);

        } else {
            background = new GradientDrawable();
            if (topleft > 0 || topright > 0 || bottomleft > 0 || bottomright > 0) {
                background.setCornerRadii(rids);
            } else {
                background.setCornerRadius(boxRoundedSize);
            }
            background.setStroke(pxWideSize, boxColor);
            background.setColor(backgroundColor);
        }
        // Set after both branches, unlike the linear version, which sets it inside each branch.
        this.applyBackground();
        ta.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clickStatus off, events go straight to the superclass.
        if (clickStatus) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 当手指按下的时候
                viewWidth = this.getWidth();
                viewHeight = this.getHeight();
                downX = event.getX();
                downY = event.getY();
                // A press counts only 6 px or more in from the left and right edges and 10 px from
                // the top and bottom. For a 200x80 view, x must be in (6,194) and y in (10,70). A
                // press outside changes neither the colours nor the flags.
                if (downX > 6 && downX < viewWidth - 6 && downY > 10 && downY < viewHeight - 10) {
                    updateStrokeAndBackground(downColor, downColor);
                    normalColorPending = true;
                    downColorPending = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Release restores the normal colours even when the press fell outside the inset
                // area.
                updateStrokeAndBackground(normalStrokeColor, normalBackColor);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float currX = event.getX();
                float currY = event.getY();
                // Uses the same 6/10 px slop, measured from the down point. Example: press inside
                // paints downColor. Moving 8 px right restores normal and clears
                // normalColorPending. Moving back repaints downColor and clears downColorPending.
                // Leaving again repaints nothing until the next press.
                if (currX - downX > 6 || downX - currX > 6 || currY - downY > 10 || downY - currY > 10) {
                    if (normalColorPending) {
                        updateStrokeAndBackground(normalStrokeColor, normalBackColor);
                        normalColorPending = false;
                    }
                } else if (downColorPending) {
                    updateStrokeAndBackground(downColor, downColor);
                    downColorPending = false;
                }
            }
            // A separate check, so a cancelled gesture also restores the normal colours.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                updateStrokeAndBackground(normalStrokeColor, normalBackColor);
            }
        }

        // Always delegates, so the superclass's click handling and return value still apply.
        return super.onTouchEvent(event);
    }

    /**
     * Changes only the fill. Because normalBackColor is not updated, the next release after a
     * press brings back the attribute colour.
     */
    public void setBoxBackColor(int color) {
        if (background != null) {
            background.setColor(color);
            applyBackground();
        }
    }

    public void setBoxColor(int color) {
        if (background != null) {
            int pxWideSize = DeviceUtils2.dpToPx(context, boxWideSize);
            background.setStroke(pxWideSize, color);
            applyBackground();
        }
    }

    public void setClickStatus(boolean status) {
        clickStatus = status;
    }

    /**
     * Left at 0 until set, so pressing without calling this paints stroke and fill with colour 0.
     */
    public void setDownColor(int color) {
        downColor = color;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight reflects the last layout, so the listener is skipped on a measure before the
        // first layout. After that it may be called on every measure.
        if (listener != null && getHeight() > 0) {
            listener.onMeasured();
        }
    }

    public void setSizeListener(OnMeasureListener listener) {
        this.listener = listener;
    }
}
