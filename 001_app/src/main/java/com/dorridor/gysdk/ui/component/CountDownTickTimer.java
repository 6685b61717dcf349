/*
 * Drives a GYTimeCountDown view: it ticks once a second and splits the remaining milliseconds into
 * zero-padded hours, minutes and seconds in the view's three fields. On finish it zeroes them,
 * hides the countdown row, shows the timeout text and calls the view's finish listener if one is
 * set.
 */
package com.dorridor.gysdk.ui.component;

import android.os.CountDownTimer;
import android.view.View;

//倒计时
public final class CountDownTickTimer extends CountDownTimer {

    public final GYTimeCountDown countDownView;

    public CountDownTickTimer(GYTimeCountDown countDownView, long millisInFuture) {
        super(millisInFuture, 1000);
        this.countDownView = countDownView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds. For example, 3725999 ms gives 3725 s, which
        // shows as 01:02:05.
        long seconds = millisUntilFinished / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long inSeconds  = seconds % 60;

        countDownView.hourText.setText(hours < 10 ? "0" + hours : String.valueOf(hours));
        countDownView.minuteText.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        countDownView.secondText.setText(inSeconds  < 10 ? "0" + inSeconds  : String.valueOf(inSeconds ));
    }

    @Override
    public final void onFinish() {
        countDownView.hourText.setText("00");
        countDownView.minuteText.setText("00");
        countDownView.secondText.setText("00");
        countDownView.countdownLayout.setVisibility(View.GONE);
        countDownView.timeoutText.setVisibility(View.VISIBLE);
        if (countDownView.finishListener != null) {
            countDownView.finishListener.onFinish();
        }
    }
}
