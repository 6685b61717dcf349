/*
 * Countdown callback for the ad dialog's close button. It shows the remaining count while ticking,
 * and when the count ends it turns the view into a tappable close control.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.sdk.home.util.AppUtils2;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;

public class CountDownButtonListener implements CountDownCallback {
    public final CountDownTextView countView;
    public final String buttonText;
    public final View.OnClickListener clickListener;
    public final AlertDialog dialog;

    public CountDownButtonListener(CountDownTextView countView, String buttonText, View.OnClickListener clickListener, AlertDialog dialog) {
        this.countView = countView;
        this.buttonText = buttonText;
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onTick(int s) {
        countView.setText(s + "s");
    }

    @Override
    public void onFinish() {
        // btn_close2 sits in the confirm row and becomes a text button, using the default label
        // when buttonText is empty. The other close button loses its text and shows a close icon
        // instead.
        if (countView.getId() == R.id.btn_close2) {
            countView.setText(AppUtils2.isEmpty(buttonText) ? "我知道了" : buttonText);
        } else {
            countView.setText("");
            countView.setBackgroundResource(R.mipmap.public_pop_close_right_icon);
        }
        // The click handler is attached here, after the countdown has finished, and is given this
        // object with its dialog and listener.
        countView.setOnClickListener(new CountDownClickListener(this));
    }
}
