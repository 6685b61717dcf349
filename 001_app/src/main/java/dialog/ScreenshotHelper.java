/*
 * Wires the click and touch handlers for a screenshot preview overlay, and saves the held bitmap
 * through ImageSaver with a toast that reports the result. The lambdas read bitmap and targetView
 * when they fire, so the caller must set those fields before any click.
 */
package dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.imageutil.ImageSaver;
import app.task2.ZoomImageView;

public final class ScreenshotHelper {
    public final Context context;
    public Bitmap bitmap;
    public View targetView;

    public ScreenshotHelper(Context ctx) {
        this.context = ctx;
    }

    // 绑定关闭点击
    public final void bindCloseOnClick(ImageDialog dialog, ZoomImageView closeView) {
        closeView.setOnClickListener(v -> {
            // 如果预览区域可见，则关闭预览；否则关闭弹窗
            if (targetView.getVisibility() == View.VISIBLE) {
                targetView.setVisibility(View.GONE);
            } else {
                dialog.dismiss();
            }
        });
    }

    // 绑定预览覆盖交互与保存关闭
    public final void bindOverlayListeners(View previewView, View saveView, TextView closeView, View target) {
        // 触摸目标区域时隐藏预览
        if (target != null) {
            // Any touch on the target is consumed and hides the preview.
            target.setOnTouchListener((vv, ev) -> {
                previewView.setVisibility(View.GONE);
                return true;
            });
        }
        // 点击预览图本身不透传
        if (previewView != null) {
            // Consuming every touch keeps taps on the preview from reaching views behind it.
            previewView.setOnTouchListener((vv, ee) -> true);
        }
        // 保存截图
        if (saveView != null) {
            saveView.setOnClickListener(vv -> this.saveScreenshot(previewView, vv));
        }
        // 放弃按钮关闭预览
        if (closeView != null) {
            closeView.setOnClickListener(vv -> {
                if (null != previewView) previewView.setVisibility(View.GONE);
            });
        }
    }

    // 执行保存截图
    public final void saveScreenshot(View previewView, View saveView) {
        // The millisecond timestamp gives each save its own file name; the preview is hidden
        // whether the save succeeds or fails.
        boolean success = ImageSaver.saveBitmap(
                context,
                bitmap,
                "screenShot_" + System.currentTimeMillis() + ".jpg"
        );
        if (success) {
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
        // 保存后隐藏预览区域
        if (previewView != null) {
            previewView.setVisibility(View.GONE);
        }
    }
}
