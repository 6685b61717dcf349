package app.questiontask.ui;

import android.app.Activity;

/**
 * What the item views need of the screen that holds them: its activity, reloading and closing.
 */
public abstract class TaskHost {
    public final Activity activity;

    public TaskHost(Activity activity) {
        this.activity = activity;
    }

    public abstract void loadTask(boolean showLoading);

    public void finish() {
        activity.finish();
    }
}
