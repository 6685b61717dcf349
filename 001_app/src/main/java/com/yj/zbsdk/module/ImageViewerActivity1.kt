/*
 * Shows a list of image strings passed in through the launching intent as swipeable pages, along
 * with a notes text, a "current / total" counter and left/right arrows. initData reads the extras,
 * sets up the pager and jumps to the requested index. From then on, every page change, whether
 * from a swipe or an arrow tap, arrives at onPageSelected, which re-runs setCurrentPage to refresh
 * the counter and the arrows.
 */
package com.yj.zbsdk.module

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter1
import com.yj.zbsdk.core.base.BaseActivity

import kotlinx.android.synthetic.main.zb_activity_image_viewer.*

/**
 * Description:图片浏览
 *
 */
class ImageViewerActivity1 : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    var list = ArrayList<String>()

    var step_desc:String = ""

    private fun initViewPager() {
        tv_sum_page.text = "${list.size}"
        viewPager.adapter = ZB_ImageViewerAdapter1(this, list)
        viewPager.addOnPageChangeListener(this)
    }

    override fun initData() {
        // Both extras are required: a missing "data" or "step_desc" throws at the !! here.
        list = intent.getStringArrayListExtra("data")!!
        step_desc = intent.getStringExtra("step_desc")!!
        tv_notes.text = step_desc
        ll_back.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        initViewPager()
        // This must run after initViewPager so that the adapter exists. The index defaults to 0
        // when absent.
        setCurrentPage(intent.getIntExtra("index", 0))
    }

    private fun setCurrentPage(page: Int) {
        // The counter is one-based, so page 0 shows "1".
        tv_current_page.text = "${page + 1}"
        viewPager.setCurrentItem(page)

        // With three images, page 0 hides only the left arrow, page 2 hides only the right arrow,
        // and page 1 shows both. A single image hides both arrows.
        if (list.size>1){
            iv_left.visibility = View.VISIBLE
            iv_right.visibility = View.VISIBLE
            if (page == 0){
                iv_left.visibility = View.GONE
            }else if (page == list.size-1){
                iv_right.visibility = View.GONE
            }
        }else{
            iv_left.visibility = View.GONE
            iv_right.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> finish()
            // Arrow taps only move the pager; the onPageSelected call that follows updates the
            // counter and the arrows.
            R.id.iv_left -> viewPager.currentItem = viewPager.currentItem - 1
            R.id.iv_right -> viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_image_viewer
    }

    override fun enableToolbar(): Boolean {
       return false
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setCurrentPage(position)
    }
}
