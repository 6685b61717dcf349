package app.sdk.core.drarebex;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.drarebex.details.ContextHolder;
import app.drarebex.details.LaunchWeChatRunnable;

/**
 * The QR-code dialog's button: closes it; a code to scan with WeChat opens WeChat after the toast
 * has been seen.
 */
public class QRCodeCommitListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;
    public final AlertDialog dialog;
    public final DrareBexBean bean;

    public QRCodeCommitListener(DrareBexDetailsActivity activity, AlertDialog dialog, DrareBexBean bean) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (bean.scanQRCodeByWX()) {
            ToastHelper.showToast("请打开微信扫一扫识别二维码");
            ((SdkContext) ToastHelper.context).getMainHandler().postDelayed(new LaunchWeChatRunnable(new ContextHolder(activity)), 1000);
        }
    }
}
