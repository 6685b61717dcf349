// Stand-in for the uni-app host SDK: the callback a JS call hands to a module method.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Answers the page once; the callback is spent after this. */
    void invoke(Object data);

    /** Answers the page and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
