package app.cylatia;

import com.obrevel.sdk.http.HttpResponseBean;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Worker-thread opening of the sign box; the result goes to the main thread.
 */
public class TaskHost implements Runnable {
    public final CylaTiaPresenter presenter;

    public TaskHost(CylaTiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        HttpResponseBean response = presenter.model.openBox();
        ((SdkContext) ToastHelper.context).getMainHandler().post(new SignSuccessRunnable(this, response));
    }
}
