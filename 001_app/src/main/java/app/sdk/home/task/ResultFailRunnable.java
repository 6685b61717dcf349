/*
 * Reports a failed request to a ChannelListTask's callback. The message is "fail:" followed by the
 * response message, so a message of "timeout" yields "fail:timeout".
 */
package app.sdk.home.task;

import com.obrevel.sdk.http.HttpResponseBean;

import sdk.util.StringUtils;

public class ResultFailRunnable implements Runnable{

    public final ChannelListTask owner;
    public final HttpResponseBean response;

    public ResultFailRunnable(ChannelListTask owner, HttpResponseBean response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.callback.onFail(
                StringUtils.createBuilder("fail:").append(response.getMsg()).toString());
    }
}
