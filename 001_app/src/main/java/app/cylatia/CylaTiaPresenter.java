/*
 * Queues the daily sign-in and box-opening tasks on the SDK context's executor behind a loading
 * indicator, and hands each task this presenter so results can reach its activity and model.
 */
package app.cylatia;

import com.obrevel.sdk.daily_sign.CylaTiaActivity;
import com.obrevel.sdk.daily_sign.CylaTiaModel;

import app.common.SdkContext;
import app.common.ToastHelper;

public class CylaTiaPresenter {

    public CylaTiaActivity activity;
    public CylaTiaModel model;

    public CylaTiaPresenter(CylaTiaActivity activity) {
        this.activity = activity;
        model = new CylaTiaModel();
    }

    /**
     * The executor comes from casting ToastHelper.context to SdkContext, which throws if that
     * context is any other type.
     */
    public void signIn(boolean showLoading) {
        if (showLoading) activity.showLoading();
        ((SdkContext) ToastHelper.context).getExecutor().execute(new SignTask(this));
    }

    /** Opens today's box on the SDK executor behind the loading dialog. */
    public void openBox() {
        ToastHelper.showLoading(activity);
        ((SdkContext) ToastHelper.context).getExecutor().execute(new TaskHost(this));
    }
}
