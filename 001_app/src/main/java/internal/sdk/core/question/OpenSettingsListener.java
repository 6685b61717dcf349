package internal.sdk.core.question;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;

/**
 * The permission dialog's settings button: opens this app's settings page.
 */
public class OpenSettingsListener implements View.OnClickListener {
    public final QuestionTaskDetailActivity activity;

    public OpenSettingsListener(QuestionTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
