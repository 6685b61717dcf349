/*
 * Hides the guide overlay, then replays a click on the download button, so a tap on the
 * highlighted area acts as a tap on the button itself.
 */
package app.questiontask.ui;

import android.view.View;

public class HideAndClickListener implements View.OnClickListener {

    public final QuestionTaskItemView outer;

    public HideAndClickListener(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.guideLayout.setVisibility(View.GONE);
        outer.downloadBtn.performClick();
    }
}
