package sort;

import com.dorridor.gysdk.api.bean.TaskData;

import java.util.Comparator;

/**
 * Orders tasks by their configured priority, highest first.
 */
public final class TaskComparator implements Comparator<TaskData> {
    @Override
    public int compare(TaskData a, TaskData b) {
        return Integer.compare(b.priority(), a.priority());
    }
}
