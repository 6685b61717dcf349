/*
 * Full-screen pager for a list of images passed in the intent, with a caption, a page counter and
 * left and right arrows. initData reads the extras, builds the pager, then jumps to the start
 * index. After that, every page change, whether by swipe or by arrow, goes through onPageSelected
 * into setCurrentPage, which keeps the counter and arrows in step.
 */
package com.yj.zbsdk.module

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.core.base.BaseActivity

class ImageViewerActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    var list: ArrayList<String> = ArrayList()
    var step_desc = ""

    override fun onBindLayout(): Int = R.layout.zb_activity_image_viewer

    override fun enableToolbar(): Boolean = false

    override fun initData() {
        // The data and step_desc extras are required: the !! throws if either is missing. The
        // index extra defaults to 0.
        list = intent.getStringArrayListExtra("data")!!
        step_desc = intent.getStringExtra("step_desc")!!
        findViewById<TextView>(R.id.tv_notes).text = step_desc
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        initViewPager()
        setCurrentPage(intent.getIntExtra("index", 0))
    }

    private fun initViewPager() {
        findViewById<TextView>(R.id.tv_sum_page).text = list.size.toString()
        findViewById<ViewPager>(R.id.viewPager).adapter = ZB_ImageViewerAdapter(this, list)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
    }

    /**
     * Example with three images: page 0 hides the left arrow, page 2 hides the right, and page 1
     * shows both. With one or no image, both stay hidden. The counter shows page plus one.
     */
    private fun setCurrentPage(page: Int) {
        findViewById<TextView>(R.id.tv_current_page).text = (page + 1).toString()
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(page)
        if (list.size > 1) {
            findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            if (page == 0) {
                findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
            } else {
                if (page == list.size - 1) {
                    findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
                }
            }
        }else{
            findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_right).visibility = View.GONE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        setCurrentPage(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ll_back) {
            finish()
        }
        if (id == R.id.iv_left){
            // ViewPager clamps the target to its item range, and the arrow at each end is hidden
            // anyway. The counter then updates through onPageSelected.
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(findViewById<ViewPager>(R.id.viewPager).currentItem - 1)
        }
        if (id == R.id.iv_right){
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(findViewById<ViewPager>(R.id.viewPager).currentItem + 1)
        }
    }
}
