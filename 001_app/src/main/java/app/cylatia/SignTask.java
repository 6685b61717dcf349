package app.cylatia;

import com.obrevel.sdk.http.HttpResponseBean;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Worker-thread sign-in; the result goes to the main thread.
 */
public class SignTask implements Runnable {
    public final CylaTiaPresenter presenter;

    public SignTask(CylaTiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        HttpResponseBean response = presenter.model.signIn();
        ((SdkContext) ToastHelper.context).getMainHandler().post(new SignResultRunnable(this, response));
    }
}
