package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide overlay: a dark mask with holes over the highlighted views, guide pictures placed
 * beside an anchor, and click areas that answer taps. It takes every touch while it shows.
 */
public class PartTransparentLayout extends FrameLayout {

    /** A guide picture; gravity 0 puts it left of its anchor, 1 above, 2 right, 3 below. */
    public static class ImageItem {
        public Bitmap bitmap;
        public int width;
        public int height;
        public RectF anchorRect;
        public int gravity;
        public int offsetX;
        public int offsetY;
        public PartTransparentLayout layout;
        public View anchorView;

        public ImageItem(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }

        public void anchorTo(View view, boolean updateNow) {
            anchorView = view;
            if (updateNow && layout != null) {
                anchorRect = layout.getViewBounds(view);
            }
        }

        public float getLeft() {
            if (anchorRect == null) {
                return offsetX;
            }
            if (gravity == 0) {
                return anchorRect.left - width + offsetX;
            }
            if (gravity == 2) {
                return anchorRect.right + offsetX;
            }
            return anchorRect.left + offsetX;
        }

        public float getTop() {
            if (anchorRect == null) {
                return offsetY;
            }
            if (gravity == 1) {
                return anchorRect.top - height + offsetY;
            }
            if (gravity == 3) {
                return anchorRect.bottom + offsetY;
            }
            return anchorRect.top + offsetY;
        }

        public float getRight() {
            return getLeft() + width;
        }

        public float getBottom() {
            return getTop() + height;
        }
    }

    /** A rectangle that answers a tap with its listener. */
    public static class ClickArea {
        public RectF rect;
        public OnClickListener listener;

        public ClickArea(float left, float top, float right, float bottom, OnClickListener listener) {
            rect = new RectF(left, top, right, bottom);
            this.listener = listener;
        }
    }

    /** A tap anywhere inside it (the whole screen, say) answers, whatever else is shown. */
    public static class TouchArea extends ClickArea {
        public TouchArea(float left, float top, float right, float bottom, OnClickListener listener) {
            super(left, top, right, bottom, listener);
        }
    }

    public TouchArea touchArea;
    public android.graphics.drawable.Drawable mask;
    public final List<RectF> highlights = new ArrayList<>();
    public final List<ImageItem> imageItems = new ArrayList<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int maskColor = 0xB3000000;

    public PartTransparentLayout(Context context) {
        this(context, null);
    }

    public PartTransparentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    public void clear() {
        highlights.clear();
        imageItems.clear();
        clickAreas.clear();
        touchArea = null;
        mask = null;
    }

    /** The mask drawn over the screen in place of maskColor, until the next clear(). */
    public void setBg_mask(int drawableRes) {
        mask = getResources().getDrawable(drawableRes, null);
    }

    /** The view's bounds in this layout's coordinates. */
    public RectF getViewBounds(View view) {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        view.getLocationInWindow(its);
        float left = its[0] - mine[0];
        float top = its[1] - mine[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** Cuts a hole over the view; returns its bounds. */
    public RectF highlightView(View view, boolean round) {
        RectF rect = getViewBounds(view);
        highlights.add(rect);
        return rect;
    }

    public void addImageItem(ImageItem item) {
        item.layout = this;
        if (item.anchorView != null) {
            item.anchorRect = getViewBounds(item.anchorView);
        }
        imageItems.add(item);
    }

    public void addClickArea(ClickArea area) {
        clickAreas.add(area);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (mask != null) {
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(canvas);
        } else {
            canvas.drawColor(maskColor);
        }
        for (RectF rect : highlights) {
            canvas.drawRoundRect(rect, 12, 12, clearPaint);
        }
        canvas.restoreToCount(layer);
        for (ImageItem item : imageItems) {
            if (item.bitmap != null) {
                canvas.drawBitmap(item.bitmap, null, new RectF(item.getLeft(), item.getTop(), item.getRight(), item.getBottom()), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchArea != null && touchArea.rect.contains(event.getX(), event.getY())) {
                touchArea.listener.onClick(this);
                return true;
            }
            for (ClickArea area : new ArrayList<>(clickAreas)) {
                if (area.rect.contains(event.getX(), event.getY())) {
                    area.listener.onClick(this);
                    break;
                }
            }
        }
        return true;
    }
}
