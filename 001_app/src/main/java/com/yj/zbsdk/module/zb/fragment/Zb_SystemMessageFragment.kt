package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yj.zbsdk.R

/** The system inform screen's message tab. */
class Zb_SystemMessageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.zb_fragment_system_inform, container, false)
        view.findViewById<TextView>(R.id.tv_empty).text = "暂无系统消息"
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = Zb_SystemMessageFragment()
    }
}
