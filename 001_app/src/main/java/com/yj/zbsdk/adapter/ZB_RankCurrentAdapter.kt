package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.RankData

/** The rank list below the podium: place, user, tasks, reward; the user's own row stands out. */
class ZB_RankCurrentAdapter(val context: Context, var datas: MutableList<RankData>) :
    RecyclerView.Adapter<ZB_RankCurrentAdapter.Holder>() {
    private var myId: String? = null

    fun setMyId(id: String?) {
        myId = id
    }

    fun setList(list: List<RankData>) {
        datas = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_rank, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.itemView.findViewById<TextView>(R.id.tv_rank).text = data.rank
        holder.itemView.findViewById<TextView>(R.id.tv_id).text = "ID: ${data.user_id}"
        holder.itemView.findViewById<TextView>(R.id.tv_task_num).text = data.task_count
        holder.itemView.findViewById<TextView>(R.id.tv_award).text = data.reward
        holder.itemView.setBackgroundColor(if (data.user_id == myId) Color.parseColor("#FFF3E0") else Color.WHITE)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
