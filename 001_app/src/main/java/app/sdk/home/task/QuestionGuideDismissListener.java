package app.sdk.home.task;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Tapping the answer task guide opens the task under it and closes the guide for good.
 */
public class QuestionGuideDismissListener implements View.OnClickListener {
    public final QuestionGuideRunnable guide;
    public final View headView;

    public QuestionGuideDismissListener(QuestionGuideRunnable guide, View headView) {
        this.guide = guide;
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        headView.performClick();
        guide.activity.partTransparentLayout.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(guide.activity)
                .edit().putBoolean("sdk_home_question_task_guide", true).apply();
    }
}
