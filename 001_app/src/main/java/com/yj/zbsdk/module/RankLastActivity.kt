package com.yj.zbsdk.module

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiUrls
import app.task.api.net.http.HttpClient
import app.task.api.net.http.request.HttpResponse
import app.task.api.net.http.request.ResponseCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankCurrentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData
import org.json.JSONException
import org.json.JSONObject

/** The last period's rank: its name, the user's place and the whole list. */
class RankLastActivity : BaseActivity() {
    private val mAdapter: ZB_RankCurrentAdapter by lazy { ZB_RankCurrentAdapter(this, arrayListOf()) }

    override fun onBindLayout(): Int = R.layout.zb_activity_rank_last

    override fun enableToolbar(): Boolean = false

    override fun initData() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        HttpClient.get(ApiUrls.getRankLastUrl())
            .header("authorization", ConfigManager.getInstance().token)
            .perform(object : ResponseCallback<String> {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = try { JSONObject(response.body()) } catch (e: JSONException) { return }.optJSONObject("data")
                    val data = JSONObjectInUtils.getPublicFiled(json, RankDetailData::class.java) ?: return
                    findViewById<TextView>(R.id.tv_project).text = data.project
                    findViewById<TextView>(R.id.tv_my_rank).text = "我的排名：${data.myRank ?: "未上榜"}"
                    val ranks = JSONObjectInUtils.getArrayList(json.optJSONArray("ranks"), RankData::class.java)
                    findViewById<View>(R.id.ll_empty).visibility = if (ranks.isEmpty()) View.VISIBLE else View.GONE
                    mAdapter.setMyId(data.userid)
                    mAdapter.setList(ranks)
                }
            })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_rank_back).setOnClickListener { finish() }
    }
}
