/*
 * Shows a countdown in the holder's text view, shortening the formatted time when its leading
 * field is zero.
 */
package app.sdk.home.task;

import app.dialog.CountDownCallback;
import app.sdk.home.util.AppUtils2;

public class CountdownHandler implements CountDownCallback {
    public final TaskViewHolder2 context;
    public CountdownHandler(TaskViewHolder2 context) {
        this.context = context;
    }

    @Override
    public void onTick(int milliSecond) {
        String remainedTime = AppUtils2.formatCountdown(milliSecond);
        // Drops the leading field and its separator, so a string such as 00:04:59 becomes 04:59.
        if (remainedTime.startsWith("00")) {
            remainedTime = remainedTime.substring(3);
        }

        context.countdown.setText(remainedTime);
    }

    @Override
    public void onFinish() {
        // Sets a fixed zero display rather than relying on a final tick.
        context.countdown.setText("00:00");
    }
}
