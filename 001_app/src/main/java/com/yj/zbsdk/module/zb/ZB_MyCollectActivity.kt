/*
 * Lists collected tasks read only from the local cache under "myCollect", with no network request.
 * The lazily built adapter is attached before the cache is read.
 */
package com.yj.zbsdk.module.zb

import app.task.api.mvp.presenter.CachePresenter

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyCollectTaskAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.ZbTaskInfoData

import kotlinx.android.synthetic.main.zb_activity_my_collect.*

class ZB_MyCollectActivity : BaseActivity() {
    val mAdapter by lazy {
        ZB_MyCollectTaskAdapter(mutableListOf())
    }
    val mCachePresenter by lazy {
        CachePresenter()
    }
    override fun initData() {
        mRecyclerView.adapter = mAdapter
        val collect = mCachePresenter.cache.getAsJSONArray("myCollect")
        // With no cached array, the adapter keeps its empty list.
        if (collect != null) {
            mAdapter.setList(JSONObjectInUtils.getArrayList(collect, ZbTaskInfoData::class.java).toMutableList())
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_my_collect
    }
}
