package http;

import com.dorridor.gysdk.api.result.ApiResult;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of one task service call: a successful envelope goes to onSuccess, a failed one or a
 * transport error to onFailure; onComplete follows either way.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg, ApiResult result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        ApiResult result = (ApiResult) t;
        if (result.isSuccess()) {
            onSuccess(t);
        } else {
            onFailure(result.getCode(), result.getMsg(), result);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(-1, String.valueOf(e.getMessage()), null);
        onComplete();
    }

    @Override
    public void onComplete() {
    }
}
