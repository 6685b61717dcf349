package app.task.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.Logger;
import com.yj.zbsdk.data.AsoStep;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;
import com.yj.zbsdk.utils.TaskStepUtils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import app.task.action.AppTaskAction;
import app.task.action.CpaAppInstallAction;
import app.task.action.CplAppInstallAction;
import app.task.action.CplTaskAction;
import app.task.chain.AbstractTaskAction;
import app.task.chain.SignKeyCallback;
import app.task.chain.TaskChain;
import app.task.chain.TaskContext;
import app.task.permission.AsoPermissionCheckAction;
import app.task.permission.CpaPermissionCheckAction;
import app.task.permission.CplPermissionCheckAction;

/**
 * Runs a task's chain for its details screen, on its own thread: the permission check, then for
 * CPA and CPL tasks the install and the play steps. What a step reports shows on the screen
 * (tv_step_status), the steps the platform follows are pushed to it, and the screen loads the
 * details again when the app got installed and when the chain is done.
 */
public class TaskAttacher extends TaskContext.Monitor {
    private static final Map<AsoStepID, AsoStep> PUSHED = new EnumMap<>(AsoStepID.class);

    static {
        PUSHED.put(AsoStepID.TARGET_APP_INSTALLED, AsoStep.install);
        PUSHED.put(AsoStepID.TARGET_APP_IS_RUNNING, AsoStep.open);
        PUSHED.put(AsoStepID.APP_RUNNING_COMPLETE, AsoStep.play);
    }

    /** The screen's part: load the details again. */
    public interface Reloader {
        void reload();
    }

    private final Set<AsoStepID> pushed = EnumSet.noneOf(AsoStepID.class);
    private Activity activity;
    private TaskChain<?, ?, ?> chain;
    private int taskId;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void start(final Activity activity, CpaTaskDetailsData data) {
        this.activity = activity;
        taskId = Integer.parseInt(data.id);
        SignKeyCallback signKey = new SignKeyCallback(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        TaskContext context = new TaskContext(signKey, this);
        TaskChain root;
        if (data instanceof CplTaskDetailsData) {
            root = chain(new CplPermissionCheckAction(), context, data);
            root.then((AbstractTaskAction) new CplAppInstallAction()).then(new CplTaskAction());
        } else if (data instanceof AsoTaskDetailsData) {
            root = chain(new AsoPermissionCheckAction(), context, data);
        } else if (TextUtils.isEmpty(data.app_package_name)) {
            // a task with no app to install (a ZB task) has no steps on the device
            return;
        } else {
            root = chain(new CpaPermissionCheckAction(), context, data);
            root.then((AbstractTaskAction) new CpaAppInstallAction()).then(new AppTaskAction());
        }
        chain = root;
        final TaskChain run = root;
        new Thread(new Runnable() {
            @Override
            public void run() {
                run.execute(false);
            }
        }, "task-" + taskId).start();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TaskChain chain(AbstractTaskAction action, TaskContext context, Object data) {
        TaskChain root = new TaskChain(action);
        root.context = context;
        root.current = data;
        action.context = context;
        action.signKey = context.signKey;
        return root;
    }

    /** The chain ran to its end: the proof may be handed in. */
    public boolean canSubmit() {
        return chain != null && chain.isCompleted();
    }

    /** Stops the chain, when its screen closes. */
    public void stop() {
        if (chain != null) {
            chain.cancel();
        }
    }

    private void reload() {
        if (activity instanceof Reloader) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isDestroyed()) {
                        ((Reloader) activity).reload();
                    }
                }
            });
        }
    }

    private void show(String text) {
        TextView status = activity.findViewById(R.id.tv_step_status);
        if (status != null) {
            status.setText(text);
        }
    }

    @Override
    public void onStepStatusChange(TaskContext ctx, SignKeyCallback signKey, StepStatus stepStatus, int depth, int total, boolean isCompleted) {
        show(stepStatus.message);
    }

    @Override
    public void onStepStatusChangeInThread(TaskContext ctx, SignKeyCallback signKey, StepStatus stepStatus, int depth, int total, boolean isCompleted) {
        AsoStep step = PUSHED.get(stepStatus.id);
        if (step != null && pushed.add(stepStatus.id)) {
            try {
                TaskStepUtils.pushStep(taskId, step);
            } catch (Exception e) {
                Logger.e("push step " + step + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void onProgress(TaskContext ctx, SignKeyCallback signKey, int depth, int total, float progress, float progressTotal, boolean isCompleted) {
        show(String.format("已试玩 %d/%d 秒", (int) progress, (int) progressTotal));
    }

    @Override
    public void onCompletedInThread(TaskContext ctx, SignKeyCallback signKey, int depth, int total, boolean isCompleted, boolean isRetain) {
        if (depth == total) {
            reload();
        }
    }
}
