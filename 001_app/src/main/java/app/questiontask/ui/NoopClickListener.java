/*
 * Click listener that ignores every click; its constructor argument is not stored.
 */
package app.questiontask.ui;

import android.view.View;

public class NoopClickListener implements View.OnClickListener {

    public NoopClickListener(QuestionTaskItemView dialog) {

    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
