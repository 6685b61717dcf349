package app.task.adapter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A recommended task's cell; TaskAdapter binds it by its views' ids.
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {
    public final TaskAdapter adapter;

    public TaskViewHolder(TaskAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
