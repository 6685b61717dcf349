/*
 * Shows a paged list of followed users, driven by the refresh layout. initData registers this
 * activity as both the refresh and load-more listener and starts an automatic refresh. onRefresh
 * fetches page 1 with the stored token and replaces the adapter list, while onLoadMore fetches the
 * current page value and appends it. The shared page counter is reset to 1 on refresh and
 * incremented after each parsed response. While a request is pending, the other gesture is
 * disabled so the two cannot overlap. Tapping a row opens that user's web page.
 */
package com.yj.zbsdk.module.zb

import app.task.api.ApiUrls
import app.task.api.net.http.HttpClient
import app.task.api.net.http.request.HttpResponse
import app.task.api.net.http.request.ResponseCallback
import app.task.api.core.refresh.api.RefreshLayout
import app.task.api.core.refresh.listener.SignKeyCallback
import app.task.api.core.refresh.listener.TaskListCallback

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyAttentionAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.module.WebViewActivity

import kotlinx.android.synthetic.main.zb_activity_my_attention.*

import org.json.JSONException
import org.json.JSONObject

class ZB_MyAttentionActivity : BaseActivity(), SignKeyCallback, TaskListCallback {

    /**
     * Mode 0 is passed here, while the fans screen passes 1. The listener holds both the adapter
     * and the activity so it can look up the tapped item by position and start the next screen.
     */
    val mAdapter = ZB_MyAttentionAdapter(this, 0, mutableListOf<Zb_AttentionData>()).apply {
        setListenr(
            AttentionItemListener(
                this,
                this@ZB_MyAttentionActivity
            )
        )
    }

    var page = 1

    override fun initData() {
        // With this off, a list shorter than the screen cannot trigger load-more, so only refresh
        // fills it.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // This calls onRefresh through the listener registered above, so the listeners must be set
        // first.
        mRefreshLayout.autoRefresh()
    }

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_my_attention
    }

    //上拉加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh is blocked while the append is pending, so a refresh cannot reset page and
        // replace the list mid-load. Both the failure branch and the success branch turn it back
        // on.
        mRefreshLayout.setEnableRefresh(false)
        HttpClient.get(ApiUrls.myAttentionUrl())
            .param("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .perform(object : ResponseCallback<String> {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = try {
                        JSONObject(response.body.toString())
                    } catch (e: JSONException) {
                        mRefreshLayout.finishLoadMore(false)
                        mRefreshLayout.setEnableRefresh(true)
                        return
                    }
                    // optInt yields 0 for a missing key, so with both keys absent 0 < 0 is false
                    // and the footer shows no more data.
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val arrayList = JSONObjectInUtils.getArrayList(
                        json.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )
                    mAdapter.addList(arrayList)
                    // For example, currentPage 2 and totalPage 3 leave loading open, while
                    // currentPage 3 and totalPage 3 end it.
                    if (currentPage < totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // Page only advances after a parsed response. After a refresh it is 2, this
                    // call requests 2, and afterwards it holds 3.
                    page++
                    mRefreshLayout.setEnableRefresh(true)

                }
            })
    }

    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request is built, so the request asks for the first page.
        page = 1
        mRefreshLayout.setEnableLoadMore(false)
        HttpClient.get(ApiUrls.myAttentionUrl())
            .param("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .perform(object : ResponseCallback<String> {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = try {
                        JSONObject(response.body.toString())
                    } catch (e: JSONException) {
                        mRefreshLayout.setEnableLoadMore(true)
                        // On a parse failure the old items stay shown and page remains 1.
                        mRefreshLayout.finishRefresh(false)
                        return
                    }
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val arrayList = JSONObjectInUtils.getArrayList(
                        json.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )
                    // A refresh replaces the whole list instead of appending to it.
                    mAdapter.setList(arrayList)
                    // When the first page is also the last (currentPage 1, totalPage 1), load-more
                    // is closed off straight away. Otherwise its state is left as it was.
                    if (currentPage >= totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

    class AttentionItemListener(
        val adapter: ZB_MyAttentionAdapter,
        val activity: ZB_MyAttentionActivity
    ) : ZB_MyAttentionAdapter.AdapterItemClickListener {
        /**
         * The generic item o is ignored. Position i indexes the adapter's data, and that item's id
         * is appended to the user page URL.
         */
        override fun <T> onItemClick(o: T, i: Int) {
            WebViewActivity.to(
                activity,
                "",
                "${ApiUrls.userPageUrl()}${adapter.getDatas()[i].id}"
            )
        }
    }
}
