/*
 * Click handler that dismisses the given dialog and then finishes the given activity, so the
 * dialog closes before its host activity ends.
 */
package app.cpl.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class DialogFinishListener  implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Activity activity;

    public DialogFinishListener(AlertDialog dialog, Activity activity){
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
