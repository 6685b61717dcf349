package app.sdk.home.task;

/**
 * Reloads the list first, then marks the view as selected.
 */
public class SelectTask implements Runnable {
    public final SelectorHolder host;

    public SelectTask(SelectorHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loader.reload();
        host.view.setSelected(true);
    }
}
