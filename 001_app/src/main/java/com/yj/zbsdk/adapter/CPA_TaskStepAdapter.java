package com.yj.zbsdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpa_taskdetails.TaskSteps;

import java.util.ArrayList;
import java.util.List;

/** The steps of a task on its details screen, numbered. */
public class CPA_TaskStepAdapter extends RecyclerView.Adapter<CPA_TaskStepAdapter.Holder> {
    /** The task's step_status of the last details shown. */
    public static String stepStatus = "";
    private final List<TaskSteps> list = new ArrayList<>();

    public void setList(List<TaskSteps> steps) {
        list.clear();
        if (steps != null) {
            list.addAll(steps);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zb_item_cpa_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.no.setText(String.valueOf(position + 1));
        holder.content.setText(list.get(position).content);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView no;
        final TextView content;

        Holder(View v) {
            super(v);
            no = v.findViewById(R.id.tv_step_no);
            content = v.findViewById(R.id.tv_step_content);
        }
    }
}
