package com.yj.zbsdk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.ZbTaskInfoData

/** The collected tasks: title and price. */
class ZB_MyCollectTaskAdapter(private var datas: MutableList<ZbTaskInfoData>) :
    RecyclerView.Adapter<ZB_MyCollectTaskAdapter.Holder>() {

    fun setList(list: MutableList<ZbTaskInfoData>) {
        datas = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.zb_item_collect_task, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = datas[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "+${datas[position].price}元"
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
