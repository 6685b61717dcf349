package app.drarebex.details;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.receiver.TaskDetailReceiver;

/**
 * The details screen as the reward broadcast's receiver sees it.
 */
public class DrareBexTarget implements TaskDetailReceiver.TaskReceiverTarget {
    public final DrareBexDetailsActivity activity;

    public DrareBexTarget(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }
}
