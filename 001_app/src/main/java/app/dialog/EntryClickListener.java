package app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obrevel.sdk.utils.HomeEntryBean;

/**
 * The ad dialog's entry banner: closes the dialog and opens the entry.
 */
public class EntryClickListener implements View.OnClickListener {
    public final HomeEntryBean entry;
    public final Activity activity;
    public final AlertDialog dialog;

    public EntryClickListener(HomeEntryBean entry, Activity activity, AlertDialog dialog) {
        this.entry = entry;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        entry.launch(activity);
    }
}
