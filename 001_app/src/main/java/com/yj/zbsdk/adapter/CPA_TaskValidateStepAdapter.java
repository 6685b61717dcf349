package com.yj.zbsdk.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.data.cpa_taskdetails.TaskValidateSteps;

import java.util.ArrayList;
import java.util.List;

/** The proofs a task asks for; while the task is taken (step_status 2) each waits to be handed in. */
public class CPA_TaskValidateStepAdapter extends RecyclerView.Adapter<CPA_TaskStepAdapter.Holder> {
    /** The task's step_status of the last details shown. */
    public static String stepStatus = "";
    private final List<TaskValidateSteps> list = new ArrayList<>();

    public void setList(List<TaskValidateSteps> steps) {
        list.clear();
        list.addAll(steps);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CPA_TaskStepAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CPA_TaskStepAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zb_item_cpa_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CPA_TaskStepAdapter.Holder holder, int position) {
        holder.no.setText(String.valueOf(position + 1));
        holder.content.setText("2".equals(stepStatus) ? list.get(position).title + "（待上传）" : list.get(position).title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
