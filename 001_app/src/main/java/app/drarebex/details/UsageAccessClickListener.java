/*
 * Click handler that opens the system Usage Access settings screen and shows a toast asking the
 * user to allow reading usage data.
 */
package app.drarebex.details;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.ToastHelper;

public class UsageAccessClickListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;

    public UsageAccessClickListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK together with CLEAR_TASK starts the settings screen in a fresh task and clears
        // any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        ToastHelper.showToast("请勾选允许读取使用情况");
    }

}
