package app.task.chain;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;

/**
 * One step of a task. The chain calls produce (the result kept from an earlier run), then
 * isAlreadyCompleted, execute and onExecuted (which saves the result); canContinue stops or holds a
 * step between its phases while the sign key is paused or the step was cancelled.
 */
public abstract class AbstractTaskAction<Start, End> {
    boolean recreated = true;
    int runs;
    boolean completed;
    public SignKeyCallback signKey;
    public int depth;
    public TaskContext context;
    private volatile boolean running;

    public abstract String getActionName();

    public abstract End execute(Start current, End output, TaskContext ctx, ActionListener<Start, End> listener);

    public abstract End load(TaskContext ctx, Start current);

    public abstract void save(TaskContext ctx, Start current, End output, boolean hasError);

    public String getLogMessage() {
        return getActionName();
    }

    public End produce(TaskContext ctx, Start current) {
        running = true;
        return load(ctx, current);
    }

    public boolean isValidResult(End output) {
        return output != null;
    }

    /** A kept result that is still valid means the step need not run again. */
    public boolean isAlreadyCompleted(Start current, End output) {
        return output != null && isValidResult(output);
    }

    /** Holds the step while the sign key is paused; false once the step was cancelled. */
    public boolean canContinue(ActionListener<Start, End> listener, TaskContext ctx, Start current, End output) {
        if (signKey != null && signKey.isPaused() && isRunning()) {
            listener.onPause(ctx, current, output, signKey, completed);
            synchronized (this) {
                while (signKey.isPaused() && isRunning()) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isRunning()) {
                listener.onResume(ctx, current, output, signKey, completed);
            }
        }
        return isRunning();
    }

    public void onExecuted(TaskContext ctx, Start current, End output, boolean success) {
        save(ctx, current, output, !success);
    }

    public void onStart(TaskContext ctx, Start current, End output, SignKeyCallback signKey) {
    }

    public void onCompleted(TaskContext ctx, Start current, End output, SignKeyCallback signKey) {
    }

    public void onPause(TaskContext ctx, Start current, End output, SignKeyCallback signKey) {
    }

    public void onResume(TaskContext ctx, Start current, End output, SignKeyCallback signKey) {
    }

    public void onContinue(TaskContext ctx, Start current, End output, SignKeyCallback signKey) {
    }

    public void onProgress(TaskContext ctx, Start current, End output, SignKeyCallback signKey, float progress, float progressTotal) {
    }

    public void onStepStatusChange(TaskContext ctx, Start current, End output, SignKeyCallback signKey, StepStatus stepStatus) {
    }

    public boolean isRunning() {
        return running;
    }

    /** Wakes the step's waits. */
    public void release() {
        synchronized (this) {
            notifyAll();
        }
    }

    public void cancel(TaskContext ctx) {
        running = false;
        release();
    }

    public SignKeyCallback getRunner() {
        return signKey;
    }

    public boolean isCompleted() {
        return completed;
    }

    public TaskContext.Store getStore() {
        return context.store;
    }

    public SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("zbsdk_task", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return ActivityStackManager.getApplicationContext();
    }

    /** Toasts and the clipboard only while the app is on screen. */
    public boolean isUiEnabled() {
        return ActivityManager.isInForeground();
    }
}
