package core.lib.sdk.task;

/**
 * Work to run once, delay seconds after it is scheduled (ToastHelper.scheduleTask); a task
 * scheduled under the same name replaces it, ToastHelper.cancelTask(name) drops it.
 */
public class DelayedTask {
    public final String name;
    public final long delay;
    public final Runnable action;

    public DelayedTask(String name, long delay, Runnable action) {
        this.name = name;
        this.delay = delay;
        this.action = action;
    }
}
