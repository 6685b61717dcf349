/*
 * Opens the detail screen for the random task attached to a home entry, choosing the activity by
 * task type.
 */
package app.sdk.home.task;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;
import com.obrevel.sdk.utils.HomeEntryBean;

public class HomeEntryClickListener2 implements View.OnClickListener {

    public final HomeEntryBean entry;

    /**
     * The activity argument is not stored; only the entry is kept.
     */
    public HomeEntryClickListener2(SDKHomeActivity activity, HomeEntryBean entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Entries without a random task ignore clicks.
        if (entry.randomTaskBean == null) {
            return;
        }

        // Types are checked in this order: question, then DrareBex, then CPL. A task that matches
        // none of them opens nothing.
        if (entry.randomTaskBean.isQuestionTask()) {
            QuestionTaskDetailActivity.start(v.getContext(), entry.randomTaskBean.task_id);
        } else if (entry.randomTaskBean.isDrareBex()) {
            DrareBexDetailsActivity.startDetail(v.getContext(), entry.randomTaskBean.task_id);
        } else if (entry.randomTaskBean.isCplTask()) {
            CPLTaskDetailsActivity.start(v.getContext(), entry.randomTaskBean.task_id);
        }
    }

}
