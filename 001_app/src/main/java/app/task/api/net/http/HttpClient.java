package app.task.api.net.http;

import android.os.Handler;
import android.os.Looper;

import app.task.api.net.http.request.GetRequest;
import app.task.api.net.http.request.HttpResponse;
import app.task.api.net.http.request.PostRequest;
import app.task.api.net.http.request.ResponseCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The task SDK's HTTP client: GET and POST requests built with params and headers, performed on
 * OkHttp's threads with the answer handed to the main thread, or executed in place.
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetRequest.Builder get(String url) {
        return new GetRequest.Builder(url);
    }

    public static PostRequest.Builder post(String url) {
        return new PostRequest.Builder(url);
    }

    public abstract static class Builder {
        protected final String url;
        protected final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;

        protected Builder(String url) {
            this.url = url;
        }

        public Builder param(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        protected abstract Request.Builder request();

        private Request build() {
            Request.Builder builder = request().tag(tag);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            return builder.build();
        }

        public void perform(final ResponseCallback<String> callback) {
            client.newCall(build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(e);
                            callback.onComplete();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final HttpResponse<String, String> answer;
                    try {
                        answer = read(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(answer);
                            callback.onComplete();
                        }
                    });
                }
            });
        }

        /** Runs the request on the calling thread; null when it cannot be made. */
        public <S, F> HttpResponse<S, F> execute(Class<S> successType, Class<F> failType) {
            try (Response response = client.newCall(build()).execute()) {
                return (HttpResponse<S, F>) read(response);
            } catch (IOException e) {
                return null;
            }
        }

        private static HttpResponse<String, String> read(Response response) throws IOException {
            try (Response r = response) {
                return new HttpResponse<>(r.code(), r.body() == null ? null : r.body().string());
            }
        }
    }
}
