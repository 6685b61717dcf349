package app.task.api.net.http.request;

import app.task.api.net.http.HttpClient;
import app.task.api.net.http.JsonBody;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** A POST request: a form of the params, or a body with the params in the query. */
public class PostRequest {

    public static class Builder extends HttpClient.Builder {
        private JsonBody body;

        public Builder(String url) {
            super(url);
        }

        public Builder body(JsonBody body) {
            this.body = body;
            return this;
        }

        @Override
        protected Request.Builder request() {
            if (body == null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                return new Request.Builder().url(url).post(form.build());
            }
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(u.build()).post(body.toRequestBody());
        }
    }
}
