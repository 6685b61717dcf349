package app.drarebex.details;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;

import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Reports an error in the task (/app/screenshot/reportError, with the reason picked) off the main
 * thread; on the main thread the progress closes and the callback hears the result. A task whose
 * error was reported shows no report entry any more.
 */
public class FetchCallbackTask implements Runnable {
    public final TaskDetailsPresenter presenter;
    public final String option;
    public final OnResult cb;

    public FetchCallbackTask(TaskDetailsPresenter presenter, String option, OnResult cb) {
        this.presenter = presenter;
        this.option = option;
        this.cb = cb;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", presenter.model.bean.task_id);
        params.put("reason", option);
        final HttpResponseBean response = ToastHelper.request("/app/screenshot/reportError", params, null);
        ((SdkContext) ToastHelper.context).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                presenter.activity.dismissProgressDialog();
                if (response.success()) {
                    presenter.model.bean.error_reported = true;
                    cb.onSuccessObject(response.msg);
                } else {
                    ToastHelper.showToast(response.msg);
                    cb.onFail(response.msg);
                }
            }
        });
    }
}
