/*
 * Runs an app-launch task for the package named by pack_name. execute opens or waits for the
 * target the same way AppTaskAction does, then counts a fixed 30 seconds before reporting
 * completion. Unlike the play-time variant, the counter rises each second whether or not the
 * target is on top, and no progress callbacks are sent. Progress is held in a CplTaskState that is
 * reused across runs and kept in the store by load and save. canContinue is consulted between
 * stages and after each counted second so the chain can stop the action.
 */
package app.task.action;

import android.text.TextUtils;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;
import app.task.state.CplTaskState;

import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.sp.SPUtils;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;

/**
 * App应用启动任务Action
 *

 */
public class CplTaskAction extends AbstractTaskAction<CplTaskHolder, CplTaskState> {
    /**
     * Per instance, as in AppTaskAction: only the first install-flag pass waits without opening
     * the target.
     */
    private Boolean isFirstLaunch = true; // 是否第一次启动

    /**
     * 循环检测是否已启动
     */
    private boolean launchAndWaitForTop(String targetPackageName) {
        // Gives up after the 26th uninterrupted 200 ms poll, about 5.2 s, returning false.
        // Otherwise it returns isRunning once the loop ends.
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
        // Unbounded: ends only when ActivityManager.isInForeground returns true, the target is on
        // top, or the action stops running.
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
    public CplTaskState load(TaskContext context, CplTaskHolder task) {
        // Reads the state stored under the action name. A missing entry gives null, and execute
        // then starts a fresh CplTaskState.
        return (CplTaskState) getStore().get(getActionName(), null);
    }

    @Override
    public void save(TaskContext context, CplTaskHolder task, CplTaskState state, boolean force) {
        // Commits on every call, replacing any earlier state under the same key.
        getStore().edit()
                .put(getActionName(), state)
                .commit();
    }

    @Override
    public boolean isAlreadyCompleted(CplTaskHolder task, CplTaskState state) {
        // Returns false for every input, whatever the stored progress.
        if (task != null) {
            task.getData();
        }
        return false;
    }

    /**
     * 循环等待最小执行时间到达
     */
    private boolean waitForTaskDuration(String targetPackageName, CplTaskState state, CplTaskHolder task, TaskContext context, ActionListener<CplTaskHolder, CplTaskState> listener) {
        // Fixed at 30 s, the same threshold that isValidResult checks.
        long play_time = 30;
        while (state.getProgress() < play_time && isRunning()) {
            synchronized (this) {
                try {
                    wait(1000L);
                    // Counts each uninterrupted second no matter which app is on top. An
                    // interrupted wait skips both the increment and the canContinue check for that
                    // pass. For example, progress 12 from an earlier run needs 18 more ticks.
                    state.setProgress(state.getProgress() + 1);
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
    public CplTaskState execute(CplTaskHolder task, CplTaskState lastState, TaskContext context, ActionListener<CplTaskHolder, CplTaskState> listener) {
        if (task == null || task.getData() == null) {
            return null;
        }
        // lastState may be null here when there is no earlier run.
        if (!canContinue(listener, context, task, lastState)) {
            return lastState;
        }
        CplTaskDetailsData details = task.getData();
        String targetPackageName = details.pack_name;
        // An empty pack_name ends the action with null before any state is made.
        if (TextUtils.isEmpty(targetPackageName)) {
            return null;
        }
        // Reusing lastState lets the 30 s count resume from its stored progress.
        CplTaskState state = lastState != null ? lastState : new CplTaskState();
        state.setDetails(details);
        listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("正在检查任务软件的运行状态", AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isCompleted());
        if (canContinue(listener, context, task, state)) {
            // The relaunch branch runs only if the ActivityManager foreground check ended this
            // wait. A target already on top goes straight to counting.
            waitForForeground(targetPackageName);
            getRunner().resume();
            if (isRunning()) {
                // 若未打开任务软件则重新拉起
                if (ActivityManager.isInForeground()) {
                    listener.onStepStatusChange(context, task, state, getRunner(), StepStatus.of("已返回当前应用", AsoStepID.IS_IN_CURRENT), isCompleted());

                    if (!canContinue(listener, context, task, state)) {
                        return state;
                    }
                    // Reads the same cpa_key_is_install flag as the CPA action. The first pass
                    // with it set waits for the target without opening it. Other passes open it
                    // and return early if it is not on top within about 5 s.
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
                    // Completion is reported only when all 30 s were counted while running. The
                    // state is returned in every case.
                    if (waitForTaskDuration(targetPackageName, state, task, context, listener)) {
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
    private boolean waitForAppTop(String targetPackageName, CplTaskState state, CplTaskHolder task, TaskContext context, ActionListener<CplTaskHolder, CplTaskState> listener) {
        // No limit and no launch: re-sends IS_IN_CURRENT every 200 ms until the target is on top
        // or the action stops.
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
    public boolean isValidResult(CplTaskState state) {
        // Done once waitForTaskDuration's 30 s are played, with the action still running.
        return state != null && state.getProgress() >= 30 && isRunning();
    }

    @Override
    public String getActionName() {
        return "AppTaskAction";
    }
}
