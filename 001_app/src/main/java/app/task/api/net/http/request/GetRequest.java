package app.task.api.net.http.request;

import app.task.api.net.http.HttpClient;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the params go into the query. */
public class GetRequest {

    public static class Builder extends HttpClient.Builder {
        public Builder(String url) {
            super(url);
        }

        @Override
        protected Request.Builder request() {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(u.build()).get();
        }
    }
}
