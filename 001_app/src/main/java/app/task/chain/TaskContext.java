package app.task.chain;

import com.yj.zbsdk.core.task.StepStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * What the chains of one task share: the sign key, the monitor that hears every chain's events, the
 * store the actions keep their results in, and the action that runs now.
 */
public class TaskContext<Start> {
    public final SignKeyCallback signKey;
    public final Monitor monitor;
    final Store store = new Store();
    private volatile AbstractTaskAction<?, ?> currentAction;

    public TaskContext(SignKeyCallback signKey, Monitor monitor) {
        this.signKey = signKey;
        this.monitor = monitor;
    }

    public void setCurrentAction(AbstractTaskAction<?, ?> action) {
        currentAction = action;
    }

    public AbstractTaskAction<?, ?> getCurrentAction() {
        return currentAction;
    }

    /** Stops the action that runs now. */
    public void interrupt() {
        AbstractTaskAction<?, ?> action = currentAction;
        if (action != null) {
            action.cancel(this);
        }
    }

    /** The results the actions keep, by action name. */
    public static class Store {
        private final Map<String, Object> values = new HashMap<>();

        public synchronized Object get(String key, Object def) {
            return values.containsKey(key) ? values.get(key) : def;
        }

        public Store edit() {
            return this;
        }

        public synchronized Store put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public boolean commit() {
            return true;
        }
    }

    /**
     * Hears the events of every chain of the task, with the chain's depth and the depth of the last
     * chain; the InThread methods on the action's thread, the others on the UI thread.
     */
    public static class Monitor {
        public void onStart(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onStartInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onCompleted(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted, boolean isRetain) {
        }

        public void onCompletedInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted, boolean isRetain) {
        }

        public void onStop(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onStopInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onPause(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onPauseInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onResume(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onResumeInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted) {
        }

        public void onProgress(TaskContext ctx, SignKeyCallback signKey, int depth, int total, float progress, float progressTotal, boolean isCompleted) {
        }

        public void onProgressInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, float progress, float progressTotal, boolean isCompleted) {
        }

        public void onStepStatusChange(TaskContext ctx, SignKeyCallback signKey, StepStatus stepStatus, int depth, int total, boolean isCompleted) {
        }

        public void onStepStatusChangeInThread(TaskContext ctx, SignKeyCallback signKey, StepStatus stepStatus, int depth, int total, boolean isCompleted) {
        }
    }
}
