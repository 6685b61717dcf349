/*
 * Links task actions into a chain where each node's output becomes the next node's input. then()
 * appends a child node that shares the TaskContext, and execute() runs a node and, on success,
 * calls the child's execute. Each node keeps a TaskState, so a repeated execute skips or replays a
 * finished node and interrupts a RUNNING one. Every action event passes through the private
 * callback, which informs the action, the context's monitor and each listener, once on the calling
 * thread and once posted to the UI thread. resume, markRecreated and cancel each act on this node
 * and then on every following one.
 */
package app.task.chain;

import android.text.TextUtils;

import com.yj.zbsdk.core.manager.ThreadManager;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Start is the first node's input type, Current this node's input and End its output; then()
 * yields a node whose Current is this End.
 */
public class TaskChain<Start, Current, End> {
    // parent chain
    public TaskChain<Start, ?, Current> parent;
    // child chain
    public TaskChain<Start, End, ?> next;
    // current chain depth
    public int depth;
    // current chain action.
    public final AbstractTaskAction<Current, End> action;
    // current chain param.
    public Current current;
    // output of the current chain's action.
    public End output;
    // task context
    public TaskContext<Start> context;
    // listeners of the current action
    private List<ActionListener<Current, End>> listeners = Collections.synchronizedList(new ArrayList<ActionListener<Current, End>>());
    // current chain state.
    private volatile TaskState state = TaskState.IDLE;
    // thread pool.
    private ThreadManager.Pool pool = ThreadManager.getPool(this);
    // chain depth cache.
    private int cachedDepth = -1;

    /**
     * Binds the internal callback to this action. depth, context and current stay unset until
     * then() or the caller fills them, and execute dereferences context, so it must be set first.
     */
    public TaskChain(AbstractTaskAction<Current, End> action) {
        this.action = action;
        callback.action = action;
    }

    /**
     * Follows next links to the last node and returns its depth. For nodes at depths 0, 1 and 2,
     * any of them returns 2; a node with no child returns its own depth.
     */
    private int computeDepth() {
        int res = this.depth;
        TaskChain<?, ?, ?> current = this;
        while (current != null) {
            res = current.depth;
            current = current.next;
        }
        return res;
    }

    /**
     * True only when this node and every node after it are COMPLETED; the recursion stops at the
     * first node that is not.
     */
    public boolean isCompleted() {
        if (TaskState.COMPLETED == state) {
            if (next == null) {
                return true;
            } else {
                return next.isCompleted();
            }
        }
        return false;
    }

    public void resume() {
        // Only a RUNNING node is woken. notify must be called while holding the action's monitor,
        // otherwise Java throws IllegalMonitorStateException. onContinue is sent only if the sign
        // key reports paused, and the walk moves on to the child whatever this node's state.
        if (TaskState.RUNNING == state) {
            synchronized (action) {
                action.notify();
            }
            if (context.signKey.isPaused()) {
                action.onContinue(context, current, output, context.signKey);
            }
            action.release();
        }
        if (next != null) {
            next.resume();
        }
    }

    public void markRecreated() {
        // Clears the recreated flag here and on every later action, so a later COMPLETED-state
        // execute stops replaying onCompleted for them.
        action.recreated = false;
        if (next != null) {
            next.markRecreated();
        }
    }

    /**
     * clear the listeners.
     */
    public void clearListeners() {
        // The list stays, empty, so that events a cancelled action still sends reach no one.
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * depth of the last chain, cached after the first call.
     */
    private int getDepth() {
        // After the first call the stored value is returned, even if then() has since lengthened
        // the chain.
        if (cachedDepth == -1) {
            cachedDepth = computeDepth();
        }
        return cachedDepth;
    }

    /**
     * Generate a sub-chain and bind the current chain to the sub-chain.
     *
     * @param next     sub action.
     * @param <T>      return type.
     * @return TaskChain.
     */
    public <T> TaskChain<Start, End, T> then(AbstractTaskAction<End, T> next) {
        // Reuses this node's context; if it is null, the two-argument form fails when it reads
        // newContext.signKey.
        return then(next, this.context);
    }

    /**
     * Generate a sub-chain and bind the current chain to the sub-chain.(reset context.)
     *
     * @param next           child action.
     * @param newContext     child TaskContext's ST
     * @param <T>            return param type of child.
     * @return the child chain.
     */
    public <T> TaskChain<Start, End, T> then(AbstractTaskAction<End, T> next, TaskContext<Start> newContext) {
        TaskChain<Start, End, T> nextChain = new TaskChain<>(next);
        // The child node is one level deeper. The action object itself also stores that depth, the
        // context and the context's sign key.
        nextChain.depth = depth + 1;
        nextChain.context = newContext;
        next.signKey = newContext.signKey;
        next.depth = nextChain.depth;
        next.context = newContext;
        nextChain.parent = this;
        // Replaces any earlier child link, so the earlier child is no longer reached by execute,
        // resume or cancel.
        this.next = nextChain;
        return nextChain;
    }

    /**
     * Add listener to the current action.
     *
     * @param l listener
     * @return current TaskChain.
     */
    public TaskChain<Start, Current, End> addListener(ActionListener<Current, End> l) {
        // An equal listener is not added twice. Adding also points the listener's action field at
        // this node's action, overwriting a binding made by another chain.
        if (listeners.contains(l)) {
            return this;
        }
        listeners.add(l);
        l.action = action;
        return this;
    }

    /**
     * run the current action and, on success, pass its output to the next chain.
     */
    public final void execute(boolean isCompleted) {
        // runs counts every call, including calls that only replay a COMPLETED result or interrupt
        // a RUNNING node.
        action.runs++;
        if (!TextUtils.isEmpty(action.getLogMessage())) {
            Logger.e(action.getLogMessage());
        }
        // The parent passes alreadyCompleted after a successful run, or true when it replays a
        // stored result, so this flag tells whether the previous node skipped its work.
        action.completed = isCompleted;
        context.setCurrentAction(action);
        // IDLE runs the action, COMPLETED reuses or reruns it, and RUNNING interrupts it.
        switch (state) {
            case IDLE:
                try {
                    // Set before produce, so another execute arriving during the run takes the
                    // RUNNING branch instead of starting a second run.
                    state = TaskState.RUNNING;
                    // produce gives a first output from the input. canContinue is checked again
                    // before each later step, so a stop requested mid-run ends it with the node
                    // back in IDLE.
                    output = action.produce(context, current);
                    if (action.canContinue(callback, context, current, output)) {
                        callback.onStart(context, current, output, context.signKey, isCompleted);
                    } else {
                        state = TaskState.IDLE;
                        return;
                    }
                    if (action.canContinue(callback, context, current, output)) {
                        // When the action reports it is already done, execute is skipped:
                        // onCompleted goes out with isRetain true and the produced output is
                        // passed on as is.
                        boolean alreadyCompleted = action.isAlreadyCompleted(current, output);
                        boolean success;
                        if (alreadyCompleted) {
                            callback.onCompleted(context, current, output, context.signKey, isCompleted, true);
                            success = true;
                        } else {
                            if (action.canContinue(callback, context, current, output)) {
                                // execute replaces output and isValidResult decides success.
                                // onExecuted runs in both cases, after onStop on failure and
                                // before onCompleted on success.
                                output = action.execute(current, output, context, callback);
                                success = action.isValidResult(output);
                                if (!success) {
                                    callback.onStop(context, current, output, context.signKey, isCompleted);
                                }
                                action.onExecuted(context, current, output, success);
                                if (success) {
                                    callback.onCompleted(context, current, output, context.signKey, isCompleted, false);
                                }
                            } else {
                                // Only this failed check sends onStop before returning; the two
                                // earlier canContinue failures return without notifying anyone.
                                callback.onStop(context, current, output, context.signKey, isCompleted);
                                state = TaskState.IDLE;
                                return;
                            }
                        }
                        if (success) {
                            state = TaskState.COMPLETED;
                            if (next != null) {
                                // The output becomes the child's input and the child runs
                                // synchronously on this thread. Its isCompleted argument is
                                // alreadyCompleted, so a skipped node tells its child that the
                                // previous step was already done.
                                next.current = output;
                                next.execute(alreadyCompleted);
                            }
                        } else {
                            // Failure leaves the node IDLE, so the next execute runs the action
                            // again from produce.
                            state = TaskState.IDLE;
                            break;
                        }
                    } else {
                        state = TaskState.IDLE;
                        return;
                    }
                } catch (Exception e) {
                    // An exception from any step is printed, not rethrown; the node returns to
                    // IDLE and the child is not reached from here.
                    state = TaskState.IDLE;
                    e.printStackTrace();
                }
                break;
            case COMPLETED:
                // A stored valid output is reused: onCompleted is replayed with isRetain true only
                // for a recreated action, and the child then runs with isCompleted true. An
                // invalid output resets the node to IDLE and reruns it through the IDLE branch.
                if (action.isValidResult(output)) {
                    if (action.recreated) {
                        callback.onCompleted(context, current, output, context.signKey, isCompleted, true);
                    }
                    if (next != null) next.execute(true);
                } else {
                    state = TaskState.IDLE;
                    execute(isCompleted);
                }

                break;
            case RUNNING:
                // A call while RUNNING releases the action's runner, returns the node to IDLE and
                // interrupts the context, so the next execute starts the action again.
                action.getRunner().release();
                state = TaskState.IDLE;
                context.interrupt();
                break;
            default:
                break;
        }
    }

    /**
     * cancel the action, clear the listeners and cancel the following chains.
     */
    public void cancel() {
        // Cancels and clears listeners here, then on every following node; no node's state is
        // changed.
        action.cancel(context);
        clearListeners();
        if (next != null) {
            next.cancel();
        }
    }

    /**
     * Every handler notifies, in order, the action's own hook, the context monitor and then each
     * listener. Each target gets its InThread hook at once and its plain hook posted to the UI
     * thread, so the two can run in either order relative to later work.
     */
    private ActionListener<Current, End> callback = new ActionListener<Current, End>() {

        @SuppressWarnings("unchecked")
        @Override
        public void onStart(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final boolean isCompleted) {
            action.onStart(ctx, current, output, signKey);
            // The monitor gets this node's depth and the last node's depth: the second node of a
            // chain with depths 0 to 3 reports 1 and 3.
            ctx.monitor.onStartInThread(ctx, signKey, depth, getDepth(), isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onStart(ctx, signKey, depth, getDepth(), isCompleted);
                }
            });
            for (final ActionListener<Current, End> listener : listeners) {
                // The loop stops at the first null entry, so listeners after it receive no event.
                if (listener == null) break;
                listener.onStartInThread(ctx, current, output, signKey, isCompleted);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(ctx, current, output, signKey, isCompleted);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCompleted(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final boolean isCompleted, final boolean isRetain) {
            action.onCompleted(ctx, current, output, signKey);
            // isRetain is forwarded unchanged, so the monitor and listeners can tell a replayed
            // completion from a new one.
            ctx.monitor.onCompletedInThread(ctx, signKey, depth, getDepth(), isCompleted, isRetain);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onCompleted(ctx, signKey, depth, getDepth(), isCompleted, isRetain);
                }
            });

            for (final ActionListener<Current, End> listener : listeners) {
                if (listener == null) break;
                listener.onCompletedInThread(ctx, current, output, signKey, isCompleted, isRetain);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(ctx, current, output, signKey, isCompleted, isRetain);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onStop(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final boolean isCompleted) {
            // Unlike the other handlers, onStop calls no hook on the action; only the monitor and
            // listeners hear of it.
            ctx.monitor.onStopInThread(ctx, signKey, depth, getDepth(), isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onStop(ctx, signKey, depth, getDepth(), isCompleted);
                }
            });

            for (final ActionListener<Current, End> listener : listeners) {
                if (listener == null) break;
                listener.onStopInThread(ctx, current, output, signKey, isCompleted);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStop(ctx, current, output, signKey, isCompleted);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPause(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final boolean isCompleted) {
            action.onPause(ctx, current, output, signKey);
            ctx.monitor.onPauseInThread(ctx, signKey, depth, getDepth(), isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onPause(ctx, signKey, depth, getDepth(), isCompleted);
                }
            });
            for (final ActionListener<Current, End> listener : listeners) {
                if (listener == null) break;
                listener.onPauseInThread(ctx, current, output, signKey, isCompleted);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPause(ctx, current, output, signKey, isCompleted);
                    }
                });

            }

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResume(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final boolean isCompleted) {
            action.onResume(ctx, current, output, signKey);
            ctx.monitor.onResumeInThread(ctx, signKey, depth, getDepth(), isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onResume(ctx, signKey, depth, getDepth(), isCompleted);
                }
            });
            for (final ActionListener<Current, End> listener : listeners) {
                if (listener == null) break;
                listener.onResumeInThread(ctx, current, output, signKey, isCompleted);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResume(ctx, current, output, signKey, isCompleted);
                    }
                });

            }

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onProgress(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final float progress, final float progressTotal, final boolean isCompleted) {
            action.onProgress(ctx, current, output, signKey, progress, progressTotal);
            // progress and progressTotal are passed through unchanged. Being final parameters,
            // they let each posted Runnable report this call's values.
            ctx.monitor.onProgressInThread(ctx, signKey, depth, getDepth(), progress, progressTotal, isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onProgress(ctx, signKey, depth, getDepth(), progress, progressTotal, isCompleted);
                }
            });
            if (listeners != null) {
                for (final ActionListener<Current, End> listener : listeners) {
                    if (listener == null) break;
                    listener.onProgressInThread(ctx, current, output, signKey, progress, progressTotal, isCompleted);
                    pool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(ctx, current, output, signKey, progress, progressTotal, isCompleted);
                        }
                    });
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onStepStatusChange(final TaskContext ctx, final Current current, final End output, final SignKeyCallback signKey, final StepStatus stepStatus, final boolean isCompleted) {
            // The step status goes first to the action, then to the monitor, with the status
            // placed before the two depth values, and then to each listener.
            action.onStepStatusChange(ctx, current, output, signKey, stepStatus);
            ctx.monitor.onStepStatusChangeInThread(ctx, signKey, stepStatus, depth, getDepth(), isCompleted);
            pool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctx.monitor.onStepStatusChange(ctx, signKey, stepStatus, depth, getDepth(), isCompleted);
                }
            });
            for (final ActionListener<Current, End> listener : listeners) {
                if (listener == null) break;
                listener.onStepStatusChangeInThread(ctx, current, output, signKey, stepStatus, isCompleted);
                pool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepStatusChange(ctx, current, output, signKey, stepStatus, isCompleted);
                    }
                });
            }
        }

    };

    /**
     * Returns the context given by then() or set by the caller; it stays null until then.
     */
    public TaskContext<Start> getContext() {
        return context;
    }
}
