package app.sdk.home.task;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.utils.HomeEntryBean;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Claims the novice reward of the entry's finished task; the success dialog replaces this one.
 */
public class NoviceRewardReceiveListener implements View.OnClickListener {
    public final SDKHomeActivity context;
    public final HomeEntryBean bean;
    public final AlertDialog dialog;

    public NoviceRewardReceiveListener(SDKHomeActivity context, HomeEntryBean bean, AlertDialog dialog) {
        this.context = context;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showLoading(context);
        ((SdkContext) ToastHelper.context).getExecutor().execute(new HttpTask(context.pageManager, bean.task_id, new RewardResultCallback(this)));
    }
}
