/*
 * Runs an app-usage task. It launches the package named in the task details, waits until that
 * package is on top, and then counts the seconds it stays on top until the task's play_time is
 * reached. execute drives this flow and sends progress and step statuses to the ActionListener. It
 * calls canContinue between stages so the chain can stop it. State lives in an AppTaskState that
 * execute reuses when an earlier one is given, and load and save move it through the store.
 * isValidResult and isAlreadyCompleted both judge completion by comparing progress with play_time.
 * Each wait loop polls with wait on this object's monitor and ends once isRunning turns false.
 */
package app.task.action;

import android.text.TextUtils;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;
import app.task.state.AppTaskState;

import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.sp.SPUtils;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;

/**
 * App应用启动任务Action
 *
 */
public class AppTaskAction extends AbstractTaskAction<CpaTaskHolder, AppTaskState> {
    /**
     * Per instance: only the first execute that takes the install-flag branch waits for the target
     * to come up without opening it. Later runs of the same instance launch it themselves.
     */
    private Boolean isFirstLaunch = true; // 是否第一次启动

    /**
     * 循环检测是否已启动
     */
    private boolean launchAndWaitForTop(String targetPackageName) {
        // Opens the target, then polls every 200 ms. The counter rises only after a wait that was
        // not interrupted, so it gives up on the 26th such poll, about 5.2 s in. A stop also
        // yields false, because leaving the loop returns isRunning.
        AppUtils.openApp(targetPackageName);
        int wait_app_count = 0;
        while (!AppUtils.isTop(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    wait(200L);
                    if (++wait_app_count > 25) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isRunning();
    }

    /**
     * 循环检测应用的运行状态（是否在前台）
     */
    private void waitForForeground(String targetPackageName) {
        // No timeout: blocks until ActivityManager.isInForeground returns true, the target package
        // is on top, or the action stops running.
        while (!ActivityManager.isInForeground() && !AppUtils.isTop(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public AppTaskState load(TaskContext context, CpaTaskHolder task) {
        // State is kept under the action name as its key. A missing entry yields null, and
        // execute then starts from a fresh state.
        return (AppTaskState) getStore().get(getActionName(), null);
    }

    @Override
    public void save(TaskContext context, CpaTaskHolder task, AppTaskState state, boolean force) {
        // Commits on every call, replacing any earlier state stored under the same key.
        getStore().edit()
                .put(getActionName(), state)
                .commit();
    }

    @Override
    public boolean isAlreadyCompleted(CpaTaskHolder task, AppTaskState state) {
        // A missing task, details or state counts as not completed rather than throwing.
        if (task == null || task.getData() == null || state == null) {
            return false;
        }
        long play_time = task.getData().task_info.play_time;
        // The base-class check must pass too. With play_time 60, progress 60 passes and 59 does
        // not, and a negative play_time never counts as done.
        return play_time >= 0 && super.isAlreadyCompleted(task, state) && state.getProgress() >= play_time;
    }

    /**
     * 循环等待最小执行时间到达
     */
    private boolean waitForPlayTime(String targetPackageName, AppTaskState state, CpaTaskHolder task, TaskContext context, ActionListener<CpaTaskHolder, AppTaskState> listener) {
        // The target is read from the details that execute copied into the state, so it must
        // be set before this is called.
        long play_time = state.getDetails().task_info.play_time;
        // Makes the COUNT_APP_RUNNING_TIME1 status fire once per absence. It is cleared when that
        // status is sent and set again on the next second the target is on top.
        boolean isBackground = true;
        while (state.getProgress() < play_time && isRunning()) {
            synchronized (this) {
                try {
                    wait(1000L);
                    // Only seconds in which the target is on top at the check are counted. With
                    // play_time 60 that takes at least 60 such ticks, and time spent elsewhere
                    // adds nothing.
                    boolean isTop = AppUtils.isTop(targetPackageName);
                    if (isTop) {

                            state.setProgress(state.getProgress() + 1);
                            listener.onProgress(context, task, state, getRunner(), state.getProgress(), play_time, isCompleted());
                            isBackground=true;

                            listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("继续任务", AsoStepID.COUNT_APP_RUNNING_TIME), isCompleted());

                    } else {
                        if (ActivityManager.isInForeground() && isBackground) {
                            isBackground=false;

                            listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of(String.format("继续任务"), AsoStepID.COUNT_APP_RUNNING_TIME1), isCompleted());

                        }
                    }
                    // Checked after each uninterrupted tick, so a stop ends the wait within about
                    // a second. The false result makes execute skip the completion status.
                    if (!canContinue(listener, context, task, state)) {

                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        return isRunning();
    }

    @Override
    public AppTaskState execute(CpaTaskHolder task, AppTaskState lastState, TaskContext context, ActionListener<CpaTaskHolder, AppTaskState> listener) {
        // No task or no details yields null rather than a state.
        if (task == null || task.getData() == null) {
            return null;
        }
        // lastState may be null here when there is no earlier run.
        if (!canContinue(listener, context, task, lastState)) {
            return lastState;
        }
        CpaTaskDetailsData details = task.getData();
        String targetPackageName = details.app_package_name;
        if (TextUtils.isEmpty(targetPackageName)) {
            return null;
        }
        // Reusing lastState keeps its progress, so a resumed run counts on from where it stopped.
        // The details are refreshed from the task on every run.
        AppTaskState state = lastState != null ? lastState : new AppTaskState();
        state.setDetails(details);
        listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("正在检查任务软件的运行状态", AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isCompleted());
        if (canContinue(listener, context, task, state)) {
            // The relaunch branch below runs only if the ActivityManager foreground check ended
            // this wait. A target already on top goes straight to counting.
            waitForForeground(targetPackageName);
            getRunner().resume();
            if (isRunning()) {
                // 若未打开任务软件则重新拉起
                if (ActivityManager.isInForeground()) {
                    listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("已返回当前应用", AsoStepID.IS_IN_CURRENT), isCompleted());

                    if (!canContinue(listener, context, task, state)) {
                        return state;
                    }
                    // With cpa_key_is_install set (default false), the first pass waits for the
                    // target without opening it. Later passes, and any pass without the flag, open
                    // it and return the state unchanged if it is not on top within about 5 s.
                    if (SPUtils.getInstance().get("cpa_key_is_install", false)) {
                        if (isFirstLaunch) {
                            isFirstLaunch = false;
                            waitForAppTop(targetPackageName, state, task, context, listener);
                        } else {
                            if(!launchAndWaitForTop(targetPackageName))
                                return state;
                        }
                    } else {
                        if(!launchAndWaitForTop(targetPackageName))
                            return state;
                    }

                }

                listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("任务软件已经打开", AsoStepID.TARGET_APP_IS_RUNNING), isCompleted());
                if (canContinue(listener, context, task, state)) {
                    // The completion status is sent only when play_time was reached while still
                    // running. The state is returned either way, and isValidResult decides whether
                    // it counts.
                    if (waitForPlayTime(targetPackageName, state, task, context, listener)) {
                        listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("运行任务已完成", AsoStepID.APP_RUNNING_COMPLETE), isCompleted());
                    }

                    canContinue(listener, context, task, state);
                }
            }
        }
        return state;
    }

    /**
     * 等待应用进入前台
     */
    private boolean waitForAppTop(String targetPackageName, AppTaskState state, CpaTaskHolder task, TaskContext context, ActionListener<CpaTaskHolder, AppTaskState> listener) {
        // Unlike launchAndWaitForTop, this has no limit and does not open the app. It re-sends the
        // IS_IN_CURRENT status every 200 ms tick until the target is on top or the action stops.
        while (!AppUtils.isTop(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    wait(200L);

                    listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("已返回当前应用", AsoStepID.IS_IN_CURRENT), isCompleted());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isRunning();
    }

    @Override
    public boolean isValidResult(AppTaskState state) {
        if (state == null || state.getDetails() == null) {
            return false;
        }
        long play_time = state.getDetails().task_info.play_time;
        // Uses the same threshold as isAlreadyCompleted, and the action must still be running. For
        // example, a play_time of 0 is met at once while running.
        return play_time >= 0 && state.getProgress() >= play_time && isRunning();
    }

    @Override
    public String getActionName() {
        // This name is also the key used by load and save.
        return "AppTaskAction";
    }
}
