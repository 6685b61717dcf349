package app.questiontask.ui;

import android.view.View;

/**
 * The download button of a question task: a task not yet taken is grabbed first, then the
 * download listener installs or opens the app.
 */
public class ExtractBtnClickListener implements View.OnClickListener {
    public final QuestionTaskItemView outer;

    public ExtractBtnClickListener(QuestionTaskItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View v) {
        if (outer.getTaskItem().needRob()) {
            outer.acquireTask();
            return;
        }
        if (outer.getTaskItem().isDoing()) {
            outer.showInstallGuide();
            outer.downloadClickListener.onClick(v);
        }
    }
}
