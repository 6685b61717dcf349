/*
 * Inflates a countdown layout with hour, minute and second fields plus a timeout message. A
 * CountDownTickTimer writes the digits into those fields and swaps the row for the message at the
 * end. The timer and finish listener are public fields assigned from outside, and the view itself
 * only stops the timer when detached.
 */
package com.dorridor.gysdk.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridor.gysdk.R;

public class GYTimeCountDown extends LinearLayout {

    public final LinearLayout countdownLayout;
    public final TextView hourText, minuteText, secondText, timeoutText;
    public CountDownTickTimer countDownTimer;
    public OnCountDownFinishListener finishListener;

    public GYTimeCountDown(Context context) {
        this(context, null);
    }

    public GYTimeCountDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GYTimeCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //inflate view
        LayoutInflater.from(context).inflate(R.layout.gy_layout_time_count_down, this, true);
        countdownLayout = findViewById(R.id.ll_countdown);
        hourText = findViewById(R.id.tv_timer_hour);
        minuteText = findViewById(R.id.tv_timer_minute);
        secondText = findViewById(R.id.tv_timer_second);
        timeoutText = findViewById(R.id.tv_timeout);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from writing into a view that has left the window, and
        // clearing the field drops the reference.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }
}
