package com.meltara.speech.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 列表间距: 第一项上方、左、上、右、下、最后一项下方
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int firstTop;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int lastBottom;

    public SpaceItemDecoration(int firstTop, int left, int top, int right, int bottom, int lastBottom) {
        this.firstTop = firstTop;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(left, position == 0 ? firstTop : top, right, position == state.getItemCount() - 1 ? lastBottom : bottom);
    }
}
