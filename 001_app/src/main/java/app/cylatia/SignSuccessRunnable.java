/*
 * Handles an open-box response by hiding the loading indicator, then either shows a reward dialog
 * built from the response or toasts the response's error message.
 */
package app.cylatia;

import com.obrevel.sdk.R;
import com.obrevel.sdk.daily_sign.CylaTiaModel;
import com.obrevel.sdk.http.HttpResponseBean;

import app.common.ToastHelper;
import app.dialog.AdDialogFactory;

public class SignSuccessRunnable implements Runnable {
    public final TaskHost dialogHelper;
    public final HttpResponseBean response;

    public SignSuccessRunnable(TaskHost dialogHelper, HttpResponseBean response) {
        this.dialogHelper = dialogHelper;
        this.response = response;
    }

    @Override
    public void run() {
        // Runs before the success check, so the indicator shown by openBox is hidden on both
        // outcomes.
        ToastHelper.hideLoading();
        if (response.success()) {
            int public_pop_top_money_icon = R.mipmap.public_pop_top_money_icon;
            // The data bean must be a CylaTiaModel.OpenBoxResult, or this cast throws
            // ClassCastException.
            String title = ((CylaTiaModel.OpenBoxResult) response.getDataBean()).title;
            String message = ((CylaTiaModel.OpenBoxResult) response.getDataBean()).subtitle;
            String confirm = "我知道了";
            // The dialog's confirm button is wired to a ConfirmListener that holds this runnable.
            AdDialogFactory.showAdDialog(dialogHelper.presenter.activity, true, public_pop_top_money_icon, title, "", message, null, true, false, null, confirm, new ConfirmListener(this), false, null, null);
        } else {
            ToastHelper.showToast(response.getMsg());
        }
    }

}
