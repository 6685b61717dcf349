/*
 * Shows the current ranking board. initData loads decorative images on a background thread, sets
 * the tips text, attaches mAdapter to the list and calls getData. getData fetches the ranking with
 * the stored token, fills the header, fills the three podium slots from the first three entries
 * and hands the remaining entries to mAdapter. initListener registers an EventBus callback on
 * "RANK_CURRENT" that calls getData again, so the board reloads whenever that event is posted. It
 * also makes the back icon finish the screen.
 */
package com.yj.zbsdk.module

import app.task.api.ApiUrls
import app.task.api.net.http.HttpClient
import app.task.api.net.http.request.HttpResponse
import app.task.api.net.http.request.ResponseCallback

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankCurrentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData

import kotlinx.android.synthetic.main.activity_zb_rank.*

import org.json.JSONException
import org.json.JSONObject

class RankCurrentActivity : BaseActivity() {
    /**
     * Created lazily with an empty list. initData attaches it to mRecyclerView, and each getData
     * response replaces its contents through setList.
     */
    val mAdapter: ZB_RankCurrentAdapter by lazy { ZB_RankCurrentAdapter(this, arrayListOf()) }

    @SuppressLint("SetTextI18n")
    private fun getData() {
        HttpClient.get(ApiUrls.getRankCurrentUrl()).let {
            // The request sends the token held by ConfigManager in the authorization header.
            it.header("authorization", ConfigManager.getInstance().token)
                    .perform(
                            object : ResponseCallback<String> {
                                override fun onResponse(response: HttpResponse<String, String>) {
                                    // If the body is not valid JSON, if "data" is missing, or if
                                    // getPublicFiled returns null, the callback returns without
                                    // touching any view, so the previous contents stay on screen.
                                    val json = try { JSONObject(response.body().toString()) } catch (e: JSONException) { return }
                                    val data = JSONObjectInUtils.getPublicFiled(json.optJSONObject("data") ?: return, RankDetailData::class.java) ?: return

                                    tv_project.text = data.project

                                    tv_my_id.text = "我的活动ID：${data.userid}"
                                    // A nonzero pre_exist shows a tappable panel that opens
                                    // RankLastActivity and finishes this activity, so pressing
                                    // back from there does not return here.
                                    if (data.pre_exist != 0) {
                                        fl_last.visibility = View.VISIBLE
                                        fl_last.setOnClickListener {
                                            ActivityStackManager.startActivity(RankLastActivity::class.java)
                                            finish()
                                        }
                                    } else {
                                        fl_last.visibility = View.GONE
                                    }
                                    // When status is 0, the empty view is shown and the method
                                    // returns before any rank entries are read, so the podium and
                                    // the list keep whatever they held before.
                                    if (data.status != 0) {
                                        fl_has_rank.visibility = View.VISIBLE
                                        ll_empty.visibility = View.GONE
                                    } else {
                                        fl_has_rank.visibility = View.GONE
                                        ll_empty.visibility = View.VISIBLE
                                        return
                                    }

                                    // The "ranks" array is read from the same "data" object and
                                    // assigned onto data before it is used below.
                                    data.ranks = JSONObjectInUtils.getArrayList(json.optJSONObject("data")?.optJSONArray("ranks"), RankData::class.java)
                                    val arrayList: ArrayList<RankData> = arrayListOf()

                                    // isSelf becomes true if the user's ID appears anywhere in
                                    // ranks, including among the first three entries.
                                    var isSelf = false
                                    data.ranks.indices.forEach { i ->
                                        if (data.ranks[i].user_id == data.userid) {
                                            isSelf = true
                                        }
                                        // Entries 0, 1 and 2 fill the fixed podium slots, and
                                        // every later entry goes into arrayList for the
                                        // RecyclerView. With five ranks, the list receives entries
                                        // 3 and 4. With fewer than three ranks, the unused podium
                                        // slots keep their earlier text.
                                        if (i == 0) {
                                            if (data.ranks[i].user_id == data.userid) {
                                            }
                                            tv_id1.text = "ID: ${data.ranks[i].user_id}"
                                            tv_task_num1.text = data.ranks[i].task_count
                                            tv_award1.text = data.ranks[i].reward
                                        } else if (i == 1) {
                                            if (data.ranks[i].user_id == data.userid) {
                                            }
                                            tv_id2.text = "ID: ${data.ranks[i].user_id}"
                                            tv_task_num2.text = data.ranks[i].task_count
                                            tv_award2.text = data.ranks[i].reward
                                        } else if (i == 2) {
                                            if (data.ranks[i].user_id == data.userid) {
                                            }
                                            tv_id3.text = "ID: ${data.ranks[i].user_id}"
                                            tv_task_num3.text = data.ranks[i].task_count
                                            tv_award3.text = data.ranks[i].reward
                                        } else {
                                            arrayList.add(data.ranks[i])
                                        }
                                    }

                                    mAdapter.setMyId(data.userid)
                                    if (isSelf){
                                        mAdapter.setList(arrayList)
                                    }else{
                                        // 自己未上榜时在列表首位插入自己的排名
                                        val dataS = RankData()
                                        // The placeholder row carries the user's ID, myRank,
                                        // reward "0" and get_status 2. Inserting it at index 0 of
                                        // the list that excludes the podium means that, with five
                                        // ranks and the user absent, the list becomes [self, entry
                                        // 3, entry 4].
                                        dataS.id = ""
                                        dataS.reward = "0"
                                        dataS.user_id = data.userid
                                        dataS.get_status = 2
                                        dataS.rank = data.myRank
                                        dataS.task_count = "未上榜"
                                        arrayList.add(0,dataS)
                                        mAdapter.setList(arrayList)
                                    }
                                }
                            }
                    )
        }
    }

    override fun initView() {}

    private fun register() {
        // Posting "RANK_CURRENT" re-runs getData and reloads the whole board; the string payload
        // is ignored.
        EventBus.get().register("RANK_CURRENT", "", object : EventBus.Callback<String>() {
            override fun invoke(s: String?) {
                getData()
            }
        }).bind(this)

    }
    override fun initListener() {
        register()
        iv_rank_back.setOnClickListener {
            finish()
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_zb_rank
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
        // The five images are fetched one after another off the main thread, and the views are
        // only touched inside runOnUiThread once all five fetches have returned.
        Thread(Runnable {
            val bitmap = BitmapUtils.getbitmap("http://images.example/platform/phb/topbj.png")
            val top1_bitmap = BitmapUtils.getbitmap("http://images.example/platform/phb/top1.png")
            val top2_bitmap = BitmapUtils.getbitmap("http://images.example/platform/phb/top2.png")
            val top3_bitmap = BitmapUtils.getbitmap("http://images.example/platform/phb/top3.png")
            val next_bitmap = BitmapUtils.getbitmap("http://images.example/platform/phb/bd.png")
            runOnUiThread {
                iv_rank_bg.setImageBitmap(bitmap)

                iv_rank_icon1.setImageBitmap(top1_bitmap)
                iv_rank_icon2.setImageBitmap(top2_bitmap)
                iv_rank_icon3.setImageBitmap(top3_bitmap)
                iv_next.setImageBitmap(next_bitmap)
            }
        }).start()

        val spannableString = SpannableStringBuilder("奖励领取：在【上周榜单】中查看最终榜单并领取奖励，时效一周；领取的奖励以平台货币的形式发放至您的账户，请注意查收")
        // The span colors the characters from index 5 up to, but not including, index 29 of the
        // tips text, so these offsets must change if the text changes.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#E4301E")), 5, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_rank_tips.text = spannableString
        // This label is fixed here and is not changed by the server response.
        tv_rank_name.text = "上周榜单"
        mRecyclerView.adapter = mAdapter
        // getData is called after the adapter is attached, so its response fills an adapter that
        // mRecyclerView already shows.
        getData()
    }
}
