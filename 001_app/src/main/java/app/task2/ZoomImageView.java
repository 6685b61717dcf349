/*
 * An image view that draws its drawable through one shared matrix, fits and centers the image on
 * the first global layout after it is attached, and then pans it with finger drags while keeping
 * its edges clamped to the view. Each touch event goes first to a gesture detector, then to a
 * scale detector, and then to the drag code in handleTouch, and all of these change imageMatrix.
 * getMatrixRectF maps the drawable's intrinsic bounds through that matrix to find the on-screen
 * bounds used for clamping and for blocking a grandparent ViewPager. Click and long-click
 * listeners are kept in fields instead of being registered on the view.
 */
package app.task2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

public final class ZoomImageView extends AppCompatImageView {

    /**
     * Minimum focus movement in pixels, from ViewConfiguration, before a move counts as a drag.
     */
    public final int touchSlop;

    public final Context context;
    /**
     * Changed in place by post-translate and post-scale calls, and passed to setImageMatrix after
     * drags and after the initial fit.
     */
    public final Matrix imageMatrix;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Reference centroid that drag deltas are measured from.
     */
    public float lastFocusX, lastFocusY;
    public boolean isDragging;
    /**
     * Pointer count of the previous event; when it changes, the drag reference is reset.
     */
    public int pointerCount;
    /**
     * Stay zero until the layout listener has fitted a drawable; mid and max are 2x and 4x the fit
     * scale.
     */
    public float minScale, maxScale, midScale;
    public boolean canScrollVertically, canScrollHorizontally;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set only once a drawable has been fitted, so later layouts do not refit it; it stays false
     * while there is no drawable, so the fit is tried again on each layout.
     */
    public boolean initialized;

    public OnLongClickListener longClickListener;
    public OnClickListener clickListener;
    public boolean pendingFling;

    public ZoomImageView(Context context) {
        super(context, null, 0);
        this.context = context;
        this.imageMatrix = new Matrix();
        // MATRIX scale type makes ImageView draw with the supplied matrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
        initGestures();
    }

    public final void initGestures() {
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        // 然后创建手势检测器
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));

        // handleTouch returns true on every path, so the view's own onTouchEvent never receives
        // these events.
        setOnTouchListener(this::handleTouch);
    }

    public final boolean handleTouch(View v, MotionEvent event) {
        // 优先处理手势检测器
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        // The focus is the mean of all pointer positions, e.g. fingers at (100,200) and (300,400)
        // give (200,300).
        final int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // 重置拖动状态
        if (pointerCount != count) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        pointerCount = count;
        RectF rect = getMatrixRectF();

        // getAction is not masked, so secondary pointer down/up events carry an index and match no
        // case; the pointer-count check above covers them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 0.01 tolerance stops float rounding on a fitted image from counting as
                // overflow; while the image is larger than the view, the grandparent ViewPager is
                // told not to intercept, so the drag pans the image rather than changing the page.
                if (rect.width() > getWidth() + 0.01
                        || rect.height() > getHeight() + 0.01) {
                    if (getParent().getParent() instanceof ViewPager) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (rect.width() > getWidth() + 0.01
                        || rect.height() > getHeight() + 0.01) {
                    if (getParent().getParent() instanceof ViewPager) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                if (!isDragging) {
                    // Example: dx=6 and dy=8 give a distance of 10, which starts a drag only if
                    // touchSlop is below 10.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) > touchSlop;
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        canScrollHorizontally = true;
                        canScrollVertically = true;

                        // On an axis where the image is smaller than the view, movement is dropped
                        // and edge clamping is turned off for that axis.
                        if (rect.width() < getWidth()) {
                            canScrollHorizontally = false;
                            dx = 0;
                        }
                        if (rect.height() < getHeight()) {
                            canScrollVertically = false;
                            dy = 0;
                        }

                        // 执行平移
                        imageMatrix.postTranslate(dx, dy);
                        final RectF rectF = getMatrixRectF();

                        final int viewWidth = getWidth();
                        final int viewHeight = getHeight();

                        float deltaX = 0;
                        float deltaY = 0;

                        // After the move, any gap between an image edge and the view edge is
                        // closed: with view height 1000 and a rect spanning 20..1500, deltaY
                        // becomes -20.
                        if (rectF.top > 0 && canScrollVertically) {
                            deltaY = -rectF.top;
                        }

                        if (rectF.bottom < viewHeight && canScrollVertically) {
                            deltaY = viewHeight - rectF.bottom;
                        }

                        if (rectF.left > 0 && canScrollHorizontally) {
                            deltaX = -rectF.left;
                        }
                        if (rectF.right < viewWidth && canScrollHorizontally) {
                            deltaX = (viewWidth - rectF.right);
                        }

                        // 应用校正后的偏移
                        imageMatrix.postTranslate(deltaX, deltaY);
                        setImageMatrix(imageMatrix);
                    }
                }
                // The focus is stored only while dragging, so slop is measured from where the
                // focus rested, not from the last event.
                if (isDragging) {
                    lastFocusX = x;
                    lastFocusY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 makes the next gesture's first event see a count change and take
                // a fresh focus.
                pointerCount = 0;
                break;
        }

        return true;
    }

    /**
     * Maps the intrinsic bounds through imageMatrix, e.g. a 200x100 drawable at scale 2 translated
     * by (10,20) gives (10,20,410,220); with no drawable it returns an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Reads only the X scale term, which equals the zoom factor while scaling stays uniform and
     * unrotated.
     */
    public float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every global layout but fits only while initialized is false and a drawable is
        // present.
        layoutListener = () -> {
            if (!initialized) {
                int vw = getWidth();
                int vh = getHeight();

                Drawable d = getDrawable();
                if (d != null) {
                    int iw = d.getIntrinsicWidth();
                    int ih = d.getIntrinsicHeight();

                    float scale;
                    // Example: a 1080x1920 view with a 2160x1000 image takes the first branch, so
                    // scale = 1080/2160 = 0.5; a 540x960 image takes the fourth branch, min(2,2) =
                    // 2; sizes equal to the view on one axis reach the else branch.
                    if (iw > vw && ih < vh) {
                        // 图片宽度大于控件宽度，高度小于控件高度：基于宽度填充控件
                        scale = (float) vw / iw;
                    } else if (ih > vh && iw < vw) {
                        // 图片高度大于控件高度，宽度小于控件宽度：基于高度填充控件
                        scale = (float) vh / ih;
                    } else if (iw > vw && ih > vh) {
                        // 图片大小超过控件大小：缩放到恰好填充控件
                        scale = Math.min((float) vw / iw, (float) vh / ih);
                    } else if (iw < vw && ih < vh) {
                        // 图片大小小于控件大小：放大到恰好填充控件
                        scale = Math.min((float) vw / iw, (float) vh / ih);
                    } else {
                        // 其他情况：根据宽高比决定缩放基准
                        if ((float) ih / iw > (float) vh / vw) {
                            scale = (float) vh / ih; // 高度填充控件
                        } else {
                            scale = (float) vw / iw; // 宽度填充控件
                        }
                    }

                    minScale = scale;
                    maxScale = 4 * minScale;
                    midScale = 2 * minScale;

                    // 居中显示图片
                    int dx = getWidth() / 2 - iw / 2;
                    int dy = getHeight() / 2 - ih / 2;
                    imageMatrix.postTranslate(dx, dy);

                    // 缩放到适当的比例
                    imageMatrix.postScale(minScale, minScale, vw / 2f, vh / 2f);

                    // 设置新的矩阵以显示图片
                    setImageMatrix(imageMatrix);

                    initialized = true;
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the same listener instance that onAttachedToWindow registered.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * On each axis, an image that covers the view has its edge gaps closed, and a smaller image is
     * centered: with vw=1000 and a rect spanning 100..700, deltaX = 500-700+300 = 100, which moves
     * it to 200..800.
     */
    public final void centerImage() {
        RectF rectF = getMatrixRectF();

        int vw = getWidth();
        int vh = getHeight();
        float deltaX = 0;
        float deltaY = 0;

        if (rectF.width() >= vw) {
            if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            if (rectF.right < vw) {
                deltaX = vw - rectF.right;
            }
        }

        if (rectF.height() >= vh) {
            if (rectF.top > 0) {
                deltaY = -rectF.top;
            }
            if (rectF.bottom < vh) {
                deltaY = vh - rectF.bottom;
            }
        }

        if (rectF.width() < vw) {
            deltaX = vw / 2f - rectF.right;
            deltaX += rectF.width() / 2f;
        }

        if (rectF.height() < vh) {
            deltaY = vh / 2f - rectF.bottom;
            deltaY += rectF.height() / 2f;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }
}
