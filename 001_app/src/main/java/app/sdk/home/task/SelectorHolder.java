package app.sdk.home.task;

import android.view.View;

import com.obrevel.sdk.cpl_task.CplTaskBean;
import com.obrevel.sdk.home_page.SDKHomeActivity;

/**
 * A CPL category button's click: scrolls the list to that category's row, then selects the button
 * once the scroll has synced the selection.
 */
public class SelectorHolder implements View.OnClickListener {
    public final SDKHomeActivity activity;
    public final CplTaskBean category;
    public final View view;

    public SelectorHolder(SDKHomeActivity activity, CplTaskBean category, View view) {
        this.activity = activity;
        this.category = category;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int position = activity.cplAdapter.tasks.indexOf(category);
        if (position >= 0) {
            activity.taskListView.setSelection(position);
        }
        activity.taskListView.post(new SelectTask(this));
    }
}
