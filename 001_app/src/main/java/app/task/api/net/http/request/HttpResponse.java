package app.task.api.net.http.request;

/** A finished request: its status and body (S on success; F names the failure body's type). */
public class HttpResponse<S, F> {
    private final int code;
    private final S body;

    public HttpResponse(int code, S body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public S body() {
        return body;
    }

    public S getBody() {
        return body;
    }
}
