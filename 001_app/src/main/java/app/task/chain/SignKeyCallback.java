package app.task.chain;

/**
 * The key a task run holds: its owner pauses and resumes the run with it, and the actions tell the
 * owner through it that the task's state on the device changed.
 */
public class SignKeyCallback {
    private volatile boolean paused;
    private final Runnable onUpdate;

    public SignKeyCallback(Runnable onUpdate) {
        this.onUpdate = onUpdate;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Lets go of the run: a paused run goes on. */
    public void release() {
        resume();
    }

    /** Tells the owner that the task's state changed. */
    public void update() {
        if (onUpdate != null) {
            onUpdate.run();
        }
    }
}
