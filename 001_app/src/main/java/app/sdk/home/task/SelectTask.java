package app.sdk.home.task;

/**
 * Clears the other categories first, then marks the view as selected.
 */
public class SelectTask implements Runnable {
    public final SelectorHolder host;

    public SelectTask(SelectorHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.clearCategorySelection();
        host.view.setSelected(true);
    }
}
