/*
 * Copies the bean's copy text to the system clipboard when the view is clicked, then shows a
 * confirmation toast.
 */
package app.drarebex.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.common.SdkContext;
import app.common.ToastHelper;
import com.obrevel.sdk.cpl_task.UploadScreenshotBean;

public class CopyContentListener implements View.OnClickListener{
  public CopyContentListener(ScreenshotUploadItem holder, UploadScreenshotBean bean) {
    this.bean = bean;
  }

  public final UploadScreenshotBean bean;

  @Override public void onClick(View v) {
    // Needs ToastHelper.context to be an SdkContext, or the cast throws ClassCastException; the
    // clipboard service comes from its application.
    ClipboardManager cmb = (ClipboardManager) ((SdkContext) ToastHelper.context).application.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setPrimaryClip(ClipData.newPlainText("content", this.bean.copyContent));
    ToastHelper.showToast("复制成功");
  }
}
