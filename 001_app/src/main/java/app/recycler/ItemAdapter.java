/*
 * Shows the objects in items in a RecyclerView, every row using one layout. Subclasses only
 * implement bindItem, while holder creation, item count and lookup by position are fixed here.
 * Rows are read straight from items, so the caller must notify the adapter after changing that
 * list.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final ArrayList<Object> items = new ArrayList<>();
    public final int layoutRes;

    public ItemAdapter(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public OnItemClickListener listener;

    public final ItemViewHolder inflateHolder(ViewGroup parent) {
        var v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        var holder = new ItemViewHolder(v);
        // The null check runs only at inflation, so a listener set after rows exist leaves those
        // rows without click handling. The position is read at click time, so it follows rows that
        // have moved.
        if (listener != null) {
            holder.itemView.setOnClickListener(v1 ->
                    listener.onItemClick(v, holder.getLayoutPosition()));
        }
        return holder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public abstract void bindItem(@NonNull ItemViewHolder holder, Object item, int position);

    @Override
    public final void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public final ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
