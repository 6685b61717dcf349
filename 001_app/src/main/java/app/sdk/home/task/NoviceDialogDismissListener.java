/*
 * When the novice dialog is dismissed, and SDKHomeActivity reports it should still be shown, this
 * schedules the delayed float popup and records in default preferences that the dialog was shown.
 */
package app.sdk.home.task;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.obrevel.sdk.home_page.SDKHomeActivity;

/**
 * 新手弹窗关闭监听
 */
public class NoviceDialogDismissListener implements DialogInterface.OnDismissListener {

    public final SDKHomeActivity activity;

    public NoviceDialogDismissListener(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (SDKHomeActivity.shouldShowNoviceDialog(activity)) {
            activity.delayFloatPopup();
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("obrevel_sdk_novice_dialog_showed", true).apply();
        }
    }
}
