/*
 * Click listener whose only effect is to dismiss the AlertDialog passed to its constructor, with
 * no further action on the page.
 */
package app.questiontask.ui;

import android.app.AlertDialog;
import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
