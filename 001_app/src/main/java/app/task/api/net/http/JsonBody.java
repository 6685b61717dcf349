package app.task.api.net.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A request body sent as application/json. */
public class JsonBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String content;

    public JsonBody(String content) {
        this.content = content;
    }

    public RequestBody toRequestBody() {
        return RequestBody.create(JSON, content);
    }
}
