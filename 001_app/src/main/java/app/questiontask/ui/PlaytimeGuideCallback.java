package app.questiontask.ui;

import com.obrevel.sdk.download.DownloadTaskBean;

import app.download.manager.DownloadClickListener;

/**
 * The download button's callback: once the app is opened the answers unlock and the play-time
 * guide shows; a finished task closes the screen.
 */
public class PlaytimeGuideCallback implements DownloadClickListener.Callback {
    public final QuestionTaskItemView outer;

    public PlaytimeGuideCallback(QuestionTaskItemView view) {
        this.outer = view;
    }

    @Override
    public void onClickTaskFinish(DownloadTaskBean currentBean) {
        outer.host.finish();
    }

    @Override
    public void onInstall(String packageName) {
        if (outer.getTaskItem().isDoing()) {
            outer.getTaskItem().status = 2;
            QuestionTaskItemView.refreshRightAnswers(outer);
            outer.updateSubmitButton();
        }
    }
}
