// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the task dialog, a plain
// list of the tasks with a close button. Closing it (button or back) tells OnDialogClosed whether
// the list needs a refresh, that is whether a task was opened from it.
package com.fendasz.moku.planet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.ui.activity.MokuTaskActivity;

public class TaskDialog extends Dialog {
    private final LinearLayout rows;
    private OnDialogClosed onDialogClosed;
    private boolean needRefresh;

    public interface OnDialogClosed {
        void onClosed(boolean needRefre);
    }

    public TaskDialog(Activity activity) {
        super(activity);
        setTitle("Moku tasks");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        content.setBackgroundColor(Color.WHITE);
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        content.addView(close);
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        scroll.addView(rows);
        content.addView(scroll);
        setContentView(content);
        setOnCancelListener(d -> closed());
        load();
    }

    private void load() {
        rows.removeAllViews();
        MokuTaskActivity.addRows(rows, ApiDataHelper.tasks(), () -> needRefresh = true);
    }

    public void setOnDialogClosed(OnDialogClosed onDialogClosed) {
        this.onDialogClosed = onDialogClosed;
    }

    private void close() {
        dismiss();
        closed();
    }

    private void closed() {
        if (onDialogClosed != null) {
            onDialogClosed.onClosed(needRefresh);
        }
        needRefresh = false;
    }

    /** The page shows again: the list is read anew. */
    public void onRestart() {
        load();
    }

    /** The page is gone: the dialog goes too. */
    public void onDestroy() {
        dismiss();
    }
}
