/*
 * Applies a sign-in response to the activity: on success it shows the model's data, and otherwise
 * it shows the error view.
 */
package app.cylatia;

import com.obrevel.sdk.http.HttpResponseBean;

public class SignResultRunnable implements Runnable {
    public final SignTask presenterHolder;
    public final HttpResponseBean response;

    public SignResultRunnable(SignTask presenterHolder, HttpResponseBean response) {
        this.presenterHolder = presenterHolder;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.success()) {

            // Binds the presenter's model data rather than the response body, and does so before
            // showContent so the view is filled when it appears.
            presenterHolder.presenter.activity.bindData(presenterHolder.presenter.model.data);

            presenterHolder.presenter.activity.showContent();
        } else {
            presenterHolder.presenter.activity.showError();
        }
    }
}
