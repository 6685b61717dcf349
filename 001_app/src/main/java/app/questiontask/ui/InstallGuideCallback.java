package app.questiontask.ui;

import com.obrevel.sdk.customer_view.CountDownTextView;

import app.dialog.CountDownCallback;

/**
 * Counts the install guide's confirm button down; at the end it closes the guide on a tap.
 */
public class InstallGuideCallback implements CountDownCallback {
    public final QuestionTaskItemView outer;
    public final CountDownTextView button;

    public InstallGuideCallback(QuestionTaskItemView view, CountDownTextView button) {
        this.outer = view;
        this.button = button;
        button.setEnabled(false);
    }

    @Override
    public void onTick(int count) {
        button.setText("我知道了(" + count + "s)");
    }

    @Override
    public void onFinish() {
        button.setText("我知道了");
        button.setEnabled(true);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                outer.dismissInstallGuide();
            }
        });
    }
}
