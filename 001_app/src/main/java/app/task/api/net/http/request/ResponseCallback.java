package app.task.api.net.http.request;

/**
 * Answers a performed request on the main thread. A request that cannot be made goes to
 * onException, which hands it on to onFailure; onComplete follows either. A callback overrides
 * the ones it reads.
 */
public interface ResponseCallback<T> {

    void onResponse(HttpResponse<T, String> response);

    default void onException(Exception e) {
        onFailure(-1, e.getMessage());
    }

    default void onFailure(int errorCode, String errorMessage) {
    }

    /** Called last, after the answer or the failure. */
    default void onComplete() {
    }
}
