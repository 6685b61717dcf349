/*
 * Draws a horizontal progress bar that acts as a download button with a state label. setState
 * stores one of the four STATE constants and invalidates the view. onDraw maps the stored state to
 * a drawing call, and any unknown value, including the initial 0, is drawn as STATE_DEFAULT.
 * drawIconAndText first lets initForState set the paint color and sometimes reset progress, then
 * gets the label from getText. It draws the label centered, either straight onto the canvas or
 * through an offscreen bitmap masked up to the current progress.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.yj.zbsdk.utils.DensityUtils;

import java.text.DecimalFormat;

public class CustomProgressBar extends ProgressBar {

    private static final float ICON_TEXT_SPACING_DP = 5;
    private static final float TEXT_SIZE_SP = 17;

    /**
     * The four states are 101 to 104; any other value reaches the default branches below.
     */
    public static final int STATE_DEFAULT = 101;
    public static final int STATE_DOWNLOADING = 102;
    public static final int STATE_PAUSE = 103;
    public static final int STATE_DOWNLOAD_FINISH = 104;

    /**
     * Stays 0 until setState is called, which onDraw treats as STATE_DEFAULT.
     */
    private int mState;
    private Context mContext;
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;

    public CustomProgressBar(Context context) {
        // Only this constructor forces the horizontal style; the XML constructor keeps the default
        // progress-bar style unless the layout sets one.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.mContext = context;
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        //Paint 绘图样式设置
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Text size is 17sp converted to pixels, so the label scales with the user's font setting.
        mPaint.setTextSize(DensityUtils.sp2px(TEXT_SIZE_SP));
        mPaint.setTypeface(Typeface.MONOSPACE);

        //Xfermode 设置
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }


    /**
     * When align_center is false, the label is drawn only for non-default states and goes through
     * the bitmap mask; when true, it is drawn directly.
     */
    private void drawIconAndText(Canvas canvas, int state, boolean align_center) {

        // Runs before measuring the text so that the color, and any progress reset, apply to this
        // frame.
        initForState(state);

        String text = getText(state);

        Rect mBounds = new Rect();
        //得到文字的 Rect
        mPaint.getTextBounds(text, 0, text.length(), mBounds);

        //原点是文字左下角坐标
        //居中显示
        if (align_center) {

            //以下：使文字居中的算法
            //centerX、centerY：文字 Rect 中心点
            //控件宽度的一半减去 centerX，得到文字绘制时左下角所在X坐标
            //控件高度的一半减去 centerY，得到文字绘制时左下角所在Y坐标
            //从而使文字居中
            int offsetX = getWidth() / 2 - mBounds.centerX();
            // Example: width 300, height 60, bounds 0..80 wide and -20..4 tall give centerX 40 and
            // centerY -8. The text is then drawn at x 110 with baseline y 38, centering the
            // glyphs.
            int offsetY = getHeight() / 2 - mBounds.centerY();
            canvas.drawText(text, offsetX, offsetY, mPaint);
        } else {
            //以下：使文字居中的算法
            //centerX、centerY：文字 Rect 中心点
            //控件宽度的一半减去 centerX，得到文字绘制时左下角所在X坐标
            //控件高度的一半减去 centerY，得到文字绘制时左下角所在Y坐标
            //从而使文字居中
            int offsetX = getWidth() / 2 - mBounds.centerX();
            int offsetY = getHeight() / 2 - mBounds.centerY();

            //普通状态不绘制文字
            if (state != STATE_DEFAULT) {
                // A fresh bitmap the size of the view is created on every such draw and recycled
                // at the end.
                Bitmap destBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                Canvas c = new Canvas(destBitmap);

                //在空的Bitmap上居中绘制文字
                c.drawText(text, offsetX, offsetY, mPaint);

                //从左往右绘制矩形区域，通过设置 Xfermode 为 SRC_IN,显示交集部分内容，即当前progress区域的文字内容
                //这就是文字颜色根据进度变化的原理(这里是同色变化)
                mPaint.setXfermode(mPorterDuffXfermode);
                // With SRC_IN, the rectangle recolors only the text pixels it covers to this
                // color; here both colors are white.
                mPaint.setColor(Color.WHITE);
                //右边界
                float right = getWidth() * getProgress() / 100;
                // The integer product is divided before being stored as a float, and the maximum
                // is taken as 100. Example: width 300 and progress 45 give 300*45/100 = 135.
                RectF rectF = new RectF(0, 0, right, getHeight());
                c.drawRect(rectF, mPaint);
                // A null paint copies the masked bitmap as is, without the xfermode.
                canvas.drawBitmap(destBitmap, 0, 0, null);
                // mPaint is shared across draws, so the xfermode must be cleared or the next plain
                // text draw would also use SRC_IN.
                mPaint.setXfermode(null);

                if (!destBitmap.isRecycled()) {
                    destBitmap.recycle();
                }
            }
        }
    }

    private String getText(int state) {
        switch (state) {
            case STATE_DEFAULT:
                return "下载";

            case STATE_DOWNLOADING:
                // "#0" prints the integer progress without decimals, so progress 45 yields the
                // label followed by "45%".
                return "下载应用" + new DecimalFormat("#0").format(getProgress()) + "%";

            case STATE_PAUSE:
                return "继续";

            case STATE_DOWNLOAD_FINISH:
                return "安装";

            default:
                return "";
        }
    }

    /**
     * 根据状态设置进度和文字颜色
     */
    private void initForState(int state) {
        switch (state) {
            case STATE_DEFAULT:
                // The default and finish states reset progress to 0 on every draw, so progress set
                // earlier is not kept in those states.
                setProgress(0);
                mPaint.setColor(Color.WHITE);
                break;

            case STATE_DOWNLOADING:
                mPaint.setColor(Color.WHITE);
                break;

            case STATE_PAUSE:
                mPaint.setColor(Color.WHITE);
                break;

            case STATE_DOWNLOAD_FINISH:
                setProgress(0);
                mPaint.setColor(Color.WHITE);
                break;

            default:
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
        }
    }

    /**
     * 绘制按钮状态
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case STATE_DEFAULT:
                drawIconAndText(canvas, STATE_DEFAULT, false);
                break;

            case STATE_DOWNLOADING:
                drawIconAndText(canvas, STATE_DOWNLOADING, false);
                break;

            case STATE_PAUSE:
                drawIconAndText(canvas, STATE_PAUSE, false);
                break;

            case STATE_DOWNLOAD_FINISH:
                drawIconAndText(canvas, STATE_DOWNLOAD_FINISH, true);
                break;

            default:
                drawIconAndText(canvas, STATE_DEFAULT, false);
                break;
        }
    }

    /**
     * 设置当前按钮状态
     */
    public synchronized void setState(int state) {
        // Invalidating schedules onDraw, which reads the new mState.
        this.mState = state;
        invalidate();
    }

}
