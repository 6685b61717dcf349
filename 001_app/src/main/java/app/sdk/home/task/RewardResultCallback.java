/*
 * Handles a successful novice reward claim. It dismisses the owner's dialog and, if the owner's
 * context is still alive, shows a success dialog displaying the result text. Tapping that text
 * closes the new dialog through DialogDismissListener.
 */
package app.sdk.home.task;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.http.OnResultAdapter;

import app.sdk.home.util.AppUtils2;

public class RewardResultCallback extends OnResultAdapter {

    public final NoviceRewardReceiveListener owner;

    public RewardResultCallback(NoviceRewardReceiveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessObject(Object obj) {
        owner.dialog.dismiss();
        // The dialog is created before the destroyed check but shown only if the check passes.
        AlertDialog alertDialog = new AlertDialog.Builder(owner.context).create();
        if (AppUtils2.isActivityDestroyed(owner.context)) {
            return;
        }
        alertDialog.show();
        // Content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace content set earlier.
        View contentView =
                View.inflate(owner.context, R.layout.obrevel_gain_novice_reward_success_dialog, null);
        ((TextView)contentView.findViewById(R.id.tv_reward)).setText((String)obj);
        contentView.findViewById(R.id.tv_reward).setOnClickListener(new DialogDismissListener(this, alertDialog));
        alertDialog.setContentView(contentView);
    }
}
