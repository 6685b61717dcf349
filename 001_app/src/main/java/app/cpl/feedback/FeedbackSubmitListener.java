/*
 * Validates the feedback form on click and hands the submission to a background executor. The game
 * account must be non-blank, one of three reason buttons must be selected, and all screenshots
 * must be uploaded; each failed check toasts and returns. On success a progress view is shown, and
 * a BundleFetchRunnable carries the upload manager, game ID, reason type and extra text off the
 * main thread.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.sdk.home.util.AppUtils2;

public class FeedbackSubmitListener implements View.OnClickListener {

    public final CplFeedbackActivity activity;

    public FeedbackSubmitListener(CplFeedbackActivity activity) {
        this.activity = activity;
    }

    // # 提交反馈
    @Override
    public void onClick(View v) {
        String gameId = activity.gameAccountEdit.getText().toString();
        String accountId = activity.moreInfoEdit.getText().toString();
        if (AppUtils2.isBlank(gameId)) {
            ToastHelper.showToast("请填写游戏ID或游戏注册账号");
            return;
        }
        // Starts at -1, and the first selected button maps to 0, 1 or 2; for example, only reason2
        // selected gives 1, while none selected leaves -1, which is rejected below.
        int type = -1;
        if (activity.reason1Button.isSelected()) {
            type = 0;
        } else if (activity.reason2Button.isSelected()){
            type = 1;
        } else if (activity.reason3Button.isSelected()) {
            type = 2;
        }
        if (type < 0) {
            ToastHelper.showToast("请选择不同步内容");
            return;
        }
        if (!activity.isAllUploaded()) {
            ToastHelper.showToast("请选择完截图后再上传");
            return;
        }
        FeedbackUploadManager uploadManager = activity.uploadManager;
        uploadManager.activity.showProgress();
        ((SdkContext) ToastHelper.context).getExecutor()
                .execute(new BundleFetchRunnable(uploadManager, gameId, type, accountId));
    }
}
