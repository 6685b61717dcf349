/*
 * Saves a task step's typed text as a draft half a second after the user stops typing. Text that
 * matches what was last saved is skipped.
 */
package app.task2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import cache.TaskCache;

public final class TaskStepTextWatcher implements TextWatcher {
    public final TaskStepItem item;

    public TaskStepTextWatcher(TaskStepItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        var str = s.toString().strip();
        Log.d("GYTaskStepItem", "afterTextChanged: " + str);
        if (TextUtils.equals(str, item.gatherText)) return;
        // Removing the previous pending save before posting a new one means only the last edit
        // within 500 ms reaches the cache.
        item.mainHandler.removeCallbacks(item.pendingTask);
        item.pendingTask = () -> {
            Log.d("GYTaskStepItem", "afterTextChanged -> inputRunnable: save...");
            item.taskStep.setGatherText(s.toString().strip());
            // 保存输入草稿
            TaskCache.getInstance().cacheStep(item.getContext(), item.taskData.getTaskId(), item.taskStep);
            // This is set only after caching, so the equality check above compares new input with
            // the last text this runnable saved.
            item.gatherText = str;
        };
        item.mainHandler.postDelayed(item.pendingTask, 500);
    }
}
