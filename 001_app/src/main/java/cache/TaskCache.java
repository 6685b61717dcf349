package cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorridor.gysdk.api.bean.SubmitTaskStep;
import com.dorridor.gysdk.api.bean.TaskStep;

import java.util.ArrayList;
import java.util.List;

import app.imageutil.PreferenceStore;

/**
 * Step results (draft texts, uploaded image URLs) kept on the device per task, one JSON list under
 * a key of its own, until the task is submitted or given up.
 */
public final class TaskCache {
    private static TaskCache instance;

    public static TaskCache getInstance() {
        if (instance == null) {
            instance = new TaskCache();
        }
        return instance;
    }

    private static String key(String taskId) {
        return "GY_TASK_STEPS_" + taskId;
    }

    public ArrayList<TaskStep> getCachedSteps(Context context, String taskId) {
        PreferenceStore.getInstance(context);
        String json = PreferenceStore.prefs.getString(key(taskId), null);
        if (json == null) {
            return null;
        }
        return new ArrayList<>(JSON.parseArray(json, TaskStep.class));
    }

    /** Stores the step, replacing a cached one of the same order. */
    public void cacheStep(Context context, String taskId, TaskStep step) {
        ArrayList<TaskStep> steps = getCachedSteps(context, taskId);
        List<SubmitTaskStep> kept = new ArrayList<>();
        if (steps != null) {
            for (TaskStep s : steps) {
                if (s.getStepOrder() != step.getStepOrder()) {
                    kept.add(SubmitTaskStep.fromTaskStep(s));
                }
            }
        }
        kept.add(SubmitTaskStep.fromTaskStep(step));
        PreferenceStore.putString2(key(taskId), JSON.toJSONString(kept));
    }

    public void removeTask(Context context, String taskId) {
        PreferenceStore.getInstance(context);
        PreferenceStore.remove2(key(taskId));
    }
}
