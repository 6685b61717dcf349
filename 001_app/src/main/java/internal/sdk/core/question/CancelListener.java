package internal.sdk.core.question;

import android.view.View;

import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;

/**
 * The permission dialog's cancel button.
 */
public class CancelListener implements View.OnClickListener {
    public final QuestionTaskDetailActivity activity;

    public CancelListener(QuestionTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
    }
}
