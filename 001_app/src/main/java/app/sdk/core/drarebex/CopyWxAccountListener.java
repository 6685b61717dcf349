package app.sdk.core.drarebex;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.ToastHelper;

/**
 * Copies the task's WeChat account, to search for it in WeChat, and confirms with a toast.
 */
public class CopyWxAccountListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;
    public final DrareBexBean bean;

    public CopyWxAccountListener(DrareBexDetailsActivity activity, DrareBexBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("content", bean.wx_account));
        ToastHelper.showToast("复制成功");
    }
}
