/*
 * Shows a paged list of fans, driven by the refresh layout with this activity as both its refresh
 * and load-more listener. The first load comes from autoRefresh, which calls onRefresh to request
 * page 1 and replace the list. Later pulls call onLoadMore, which requests the current page value
 * and appends the results. Both paths read and advance the shared page counter only after a
 * response parses. Each request disables the opposite gesture until its callback runs. Tapping a
 * row opens the tapped user's web page.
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

import kotlinx.android.synthetic.main.zb_activity_my_fans.*

import org.json.JSONException
import org.json.JSONObject

class ZB_MyFansActivity : BaseActivity(), SignKeyCallback, TaskListCallback {

    /**
     * Mode 1 is passed here, while the attention screen passes 0 to the same adapter. The listener
     * keeps the adapter so it can resolve a position to an item.
     */
    val mAdapter = ZB_MyAttentionAdapter(this, 1, mutableListOf<Zb_AttentionData>()).apply {
        setListenr(
            FansItemListener(
                this,
                this@ZB_MyFansActivity
            )
        )
    }

    var page = 1

    override fun initData() {
        // Short lists will not start load-more on their own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // The listeners above must already be set, or this refresh would not reach onRefresh.
        mRefreshLayout.autoRefresh()
    }

    override fun initView() {
        mRecyclerView.adapter = mAdapter
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_my_fans
    }

    //上拉加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Blocking refresh here stops page from being reset to 1 while an append for a later page
        // is in flight.
        mRefreshLayout.setEnableRefresh(false)
        HttpClient.get(ApiUrls.myFansUrl())
            .param("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .perform(object : ResponseCallback<String> {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = try {
                        JSONObject(response.body.toString())
                    } catch (e: JSONException) {
                        // On a parse failure, load-more is marked failed and page is not advanced,
                        // so the next pull asks for the same page again.
                        mRefreshLayout.finishLoadMore(false)
                        mRefreshLayout.setEnableRefresh(true)
                        return
                    }
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val arrayList = JSONObjectInUtils.getArrayList(
                        json.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )
                    mAdapter.addList(arrayList)
                    // Missing keys read as 0, which closes loading. For example, currentPage 1 and
                    // totalPage 4 keep it open.
                    if (currentPage < totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // After the response for page 2 is appended, page becomes 3 for the next pull.
                    page++
                    mRefreshLayout.setEnableRefresh(true)

                }
            })
    }

    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page first makes the request below fetch page 1.
        page = 1
        mRefreshLayout.setEnableLoadMore(false)
        HttpClient.get(ApiUrls.myFansUrl())
            .param("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .perform(object : ResponseCallback<String> {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = try {
                        JSONObject(response.body.toString())
                    } catch (e: JSONException) {
                        mRefreshLayout.setEnableLoadMore(true)
                        // The refresh is reported as failed, the current list is kept, and
                        // load-more is re-enabled.
                        mRefreshLayout.finishRefresh(false)
                        return
                    }
                    val currentPage = json.optInt("currentPage")
                    val totalPage = json.optInt("totalPage")
                    val arrayList = JSONObjectInUtils.getArrayList(
                        json.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )
                    // The list is replaced outright, so rows from earlier pages are dropped.
                    mAdapter.setList(arrayList)
                    // If only one page exists, load-more is closed here. Otherwise load-more is
                    // left as it was.
                    if (currentPage >= totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            })
    }

    class FansItemListener(
        val adapter: ZB_MyAttentionAdapter,
        val activity: ZB_MyFansActivity
    ) : ZB_MyAttentionAdapter.AdapterItemClickListener {
        /**
         * The row's id from the adapter data at position i completes the user page URL. The o
         * argument is not used.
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
