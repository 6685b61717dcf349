/*
 * Hosts a two-page screen: a pager holding a system-message fragment and a system-notice fragment,
 * with two title tabs that follow it. initView builds the pager, initData fetches red-dot flags
 * from the API and shows or hides one dot per tab, and initListener connects tab clicks and page
 * swipes to the same highlight logic. Selecting a tab, by click or swipe, hides that tab's dot,
 * and only a later response can show it again.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.task.api.ApiUrls
import app.task.api.TaskManager
import app.task.api.net.http.HttpClient
import app.task.api.net.http.request.HttpResponse
import app.task.api.net.http.request.ResponseCallback

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotNewData
import com.yj.zbsdk.module.zb.fragment.Zb_SystemMessageFragment
import com.yj.zbsdk.module.zb.fragment.Zb_SystemNoticeFragment

import kotlinx.android.synthetic.main.zb_activity_system_inform.*

import org.json.JSONException
import org.json.JSONObject

class ZB_SystemInformActivity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.zb_activity_system_inform
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        val list = ArrayList<Fragment>()
        list.add(Zb_SystemMessageFragment.newInstance())
        list.add(Zb_SystemNoticeFragment.newInstance())
        // Setting the limit to the page count (2) keeps both fragments retained, so switching
        // between them does not rebuild either page.
        viewpager.offscreenPageLimit = list.size
        val adapter = MyFrageStatePagerAdapter(supportFragmentManager,list)
        viewpager.adapter = adapter
    }

    override fun initData() {
        // One GET, carrying the stored token and the built system info, supplies the red-dot
        // state.
        HttpClient.get(ApiUrls.getApiUrl())
                .header("authorization", ConfigManager.getInstance().token)
                .param("system_info", TaskManager.getInstance().buildSystemInfo())
                .perform(object : ResponseCallback<String> {
                    override fun onResponse(response: HttpResponse<String, String>) {
                        // A body that is not JSON, or has no "data" object, leaves the red dots as
                        // they are.
                        val json = try { JSONObject(response.body) } catch (e: JSONException) { return }
                        // getPublicFiled maps the "data" object onto ZbTaskRedDotNewData. Its
                        // systemInfo flag drives the first tab's dot and proclamation drives the
                        // second.
                        val zb_task_red_data= JSONObjectInUtils.getPublicFiled(json.optJSONObject("data"), ZbTaskRedDotNewData::class.java) ?: return
                        // For example, systemInfo true and proclamation false shows the first dot
                        // and hides the second.
                        if(zb_task_red_data.systemInfo){
                            iv_tab_red1.visibility=View.VISIBLE
                        }else{
                            iv_tab_red1.visibility=View.GONE
                        }
                        if(zb_task_red_data.proclamation){
                            iv_tab_red2.visibility=View.VISIBLE
                        }else{
                            iv_tab_red2.visibility=View.GONE
                        }
                    }
                })
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
        // Matches the position-0 branch of onPageSelected. When the page actually changes,
        // setCurrentItem also fires that callback, so the same state is applied twice.
        tv_title1.setOnClickListener {
            setTextBold(tv_title1,true)
            setTextBold(tv_title2,false)
            line1.visibility=View.VISIBLE
            line2.visibility=View.GONE
            iv_tab_red1.visibility=View.GONE
            viewpager.setCurrentItem(0,true)
        }
        tv_title2.setOnClickListener {
            setTextBold(tv_title1,false)
            setTextBold(tv_title2,true)
            line1.visibility=View.GONE
            line2.visibility=View.VISIBLE
            iv_tab_red2.visibility=View.GONE
            viewpager.setCurrentItem(1,true)
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Any position other than 0 is treated as the second tab, which holds because the
            // adapter has exactly two pages.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    setTextBold(tv_title1,true)
                    setTextBold(tv_title2,false)
                    line1.visibility=View.VISIBLE
                    line2.visibility=View.GONE
                    iv_tab_red1.visibility=View.GONE
                }else{
                    setTextBold(tv_title1,false)
                    setTextBold(tv_title2,true)
                    line1.visibility=View.GONE
                    line2.visibility=View.VISIBLE
                    iv_tab_red2.visibility=View.GONE
                }
            }
        })
        // Runs after the listener is registered, so any page change it causes is reported to
        // onPageSelected.
        viewpager.setCurrentItem(0,true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /*
     * 设置字体粗体
     */
    private fun setTextBold(tvTitle: TextView?, isBold: Boolean) {
        // Fake bold makes the paint draw heavier strokes without swapping the typeface, and
        // postInvalidate queues a redraw so the change appears. A null view is skipped, and any
        // exception is swallowed, which leaves the weight as it was.
        try {
            if (tvTitle != null) {
                val paint = tvTitle!!.paint
                paint?.isFakeBoldText = isBold
                tvTitle.postInvalidate()
            }
        } catch (e: Exception) {
        }

    }
}
