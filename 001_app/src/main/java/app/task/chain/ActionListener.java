/*
 * Base listener for one task action. It offers no-op event hooks in pairs. TaskChain's callback
 * calls the InThread form on the thread raising the event and posts the plain form to the UI
 * thread, so subclasses override only what they need. The action field is bound by
 * TaskChain.addListener, and the accessors read that action's recreated flag and run count.
 */
package app.task.chain;

import com.yj.zbsdk.core.task.StepStatus;

public class ActionListener<Start, End> {
    /**
     * 监听的执行单元
     */
    public AbstractTaskAction<Start, End> action;

    public final AbstractTaskAction<Start, End> getAction() {
        return action;
    }

    /**
     * An unbound listener (action still null) counts as recreated, and getActionRuns reports 0 for
     * it.
     */
    public final boolean isActionRecreated() {
        return action == null || action.recreated;
    }

    public final int getActionRuns() {
        return action == null ? 0 : action.runs;
    }

    public void onStart(TaskContext ctx, final Start start, final End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onStartInThread(TaskContext ctx, final Start start, final End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    /**
     * isRetain is true when an existing result is reported instead of a fresh one: either the
     * action's isAlreadyCompleted held, or a recreated action in COMPLETED state was replayed.
     */
    public void onCompleted(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted, boolean isRetain) {
    }

    public void onCompletedInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted, boolean isRetain) {
    }

    public void onStop(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onStopInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onPause(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onPauseInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onResume(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onResumeInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, boolean isCompleted) {
    }

    public void onProgress(TaskContext ctx, Start start, End end, SignKeyCallback signKey, float progress, float progressTotal, boolean isCompleted) {
    }

    public void onProgressInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, float progress, float progressTotal, boolean isCompleted) {
    }

    public void onStepStatusChange(TaskContext ctx, Start start, End end, SignKeyCallback signKey, StepStatus stepStatus, boolean isCompleted) {
    }

    public void onStepStatusChangeInThread(TaskContext ctx, Start start, End end, SignKeyCallback signKey, StepStatus stepStatus, boolean isCompleted) {
    }
}
