package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiUrls
import app.task.api.common.image.loader.TaskListCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_task.Zb_AttentionData

/** The users one follows (type 0) or one's followers (type 1); a tapped row goes to the listener. */
class ZB_MyAttentionAdapter(val context: Context, val type: Int, private var datas: MutableList<Zb_AttentionData>) :
    RecyclerView.Adapter<ZB_MyAttentionAdapter.Holder>() {
    private var listener: AdapterItemClickListener? = null

    interface AdapterItemClickListener {
        fun <T> onItemClick(o: T, i: Int)
    }

    fun setListenr(listener: AdapterItemClickListener) {
        this.listener = listener
    }

    fun getDatas(): MutableList<Zb_AttentionData> = datas

    fun setList(list: List<Zb_AttentionData>) {
        datas = list.toMutableList()
        notifyDataSetChanged()
    }

    fun addList(list: List<Zb_AttentionData>) {
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_attention, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = data.nickname
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            (if (type == 0) "关注于 " else "关注你于 ") + data.time
        TaskListCallback.getInstance().loadImage(ApiUrls.imageBaseUrl() + data.head_img,
            holder.itemView.findViewById<ImageView>(R.id.iv_head))
        holder.itemView.setOnClickListener { listener?.onItemClick(data, holder.adapterPosition) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
