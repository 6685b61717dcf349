/*
 * Lays out children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure first measures the children, then calls compute with the measured
 * width minus the right padding. compute walks the children in order, stores each child's final
 * Rect (inside its margins) as that child's view tag, and returns the total width and height.
 * onLayout then places each child from that tag, so a measure pass must run before layout, and any
 * tag a child had before is replaced.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    /**
     * Example with no padding or margins, maxWidth 120 and three 50x30 children: the first two sit
     * at x 0..50 and 50..100. The third would reach 150, so it wraps to y 30 at x 0..50. The
     * result is width 120 and height 60.
     */
    private Map<String, Integer> compute(int maxWidth/*子View的横向布局超出这个宽度就要换行*/) {
        int topMargin, bottomMargin, leftMargin, rightMargin;//子View4个方向的margin
        Map<String, Integer> map = new HashMap<>();
        boolean isOneLine = true;
        int offsetX = getPaddingLeft();//开始的偏移
        int tempMaxHeight = 0;//这一行view的最大高度
        int offsetY = getPaddingTop(); // ViewGroup有默认的padding值，不是wrap_content时
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            //获得这个子View的4个方向的margin值
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            topMargin = lp.topMargin; //top方向的margin值
            bottomMargin = lp.bottomMargin;
            leftMargin = lp.leftMargin;
            rightMargin = lp.rightMargin;//得到每个child view实际占用的宽高
            int childWidth = measuredWidth + leftMargin + rightMargin; //child占用的width
            int childHeight = measuredHeight + topMargin + bottomMargin;//child占用的height
            tempMaxHeight = Math.max(tempMaxHeight, childHeight);//这行的高度等于最高的那个child的高度
            // A child that does not fit starts a new row at the left padding, and the finished
            // row's tallest height is added to y.
            if (offsetX + childWidth > maxWidth) { //如果当前横坐标加上childWidth超出最大宽度，那么就应该要换行开始布局
                offsetX = getPaddingLeft();//x坐标偏移恢复，紧靠左边开始布局
                offsetY = offsetY + tempMaxHeight; //y坐标偏移加上这一行的最大高度
                tempMaxHeight = childHeight;
                isOneLine = false;//有这种情况，就是此ViewGroup的width=120dp，但3个child的width分别是50dp，所以换行了。
            }
            offsetX += childWidth;
            // offsetX is already past this child, so subtracting childWidth gives its left edge,
            // and the margins are removed from all four sides.
            Rect rect = new Rect(offsetX - childWidth + leftMargin, offsetY + topMargin, offsetX - rightMargin, offsetY + childHeight - bottomMargin);

            view.setTag(rect);
        }
        // A single row reports its actual extent (left padding plus child widths); once any row
        // wraps, the full limit is reported.
        if (isOneLine)
            map.put("allChildWidth", offsetX);//此ViewGroup的总宽度
        else
            map.put("allChildWidth", maxWidth);//此ViewGroup的总宽度
        // The last row is never added inside the loop, so its height and the bottom padding are
        // added here.
        map.put("allChildHeight", offsetY + tempMaxHeight + getPaddingBottom());//此ViewGroup的总高度
        return map;
    }

    /** compute reads each child's margins, so children get MarginLayoutParams. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params get wrap_content with zero margins.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * When this returns false, ViewGroup converts the child's params through
     * generateLayoutParams(p) on add, so every child ends up with margins.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Children are added in list order, which is the order they flow in.
     */
    public void addViews(List<View> views) {
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View view = getChildAt(i);
            // The tag is the Rect that compute stored during the last measure pass.
            Rect rect = (Rect) view.getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0; //这个最大宽度是指：一行的child累加最大宽
        int height = 0;//这个最大高度是指：整个ViewGroup的高度
        // Right padding is removed from the limit here, while left padding is added inside compute
        // as the starting offset.
        Map<String, Integer> map = compute(widthSize - getPaddingRight());//计算最大宽度限制：去掉右边padding后的宽度
        // In UNSPECIFIED mode width and height both stay 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                //wrap_content模式，取child的实际宽度之和
                width = map.get("allChildWidth");
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                //wrap_content模式，取所有行的总高度
                height = map.get("allChildHeight");
            }
        }
        //保存测量宽高
        setMeasuredDimension(width, height);
    }
}
