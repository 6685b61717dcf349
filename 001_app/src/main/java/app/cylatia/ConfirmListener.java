package app.cylatia;

import android.view.View;

/**
 * "我知道了" on the box reward: reloads the sign data so the opened box shows.
 */
public class ConfirmListener implements View.OnClickListener {
    public final SignSuccessRunnable owner;

    public ConfirmListener(SignSuccessRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialogHelper.presenter.signIn(false);
    }
}
