/*
 * Shows a course screen with three background images and two tabs that swap which of the lower two
 * images is visible. The first image goes through TaskListCallback's loader; the other two are
 * fetched on a plain thread.
 */
package com.yj.zbsdk.module

import android.view.View
import android.widget.ImageView
import app.task.api.helper.image.loader.TaskListCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.BitmapUtils

class EarnCourseActivity : BaseActivity() {
    override fun onBindLayout(): Int = R.layout.activity_zb_earn_course

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        // Both bitmaps are fetched off the main thread and set on their views only inside
        // runOnUiThread, because views must be touched on the UI thread.
        Thread {
            val b = BitmapUtils.getbitmap("http://resource.example/platform/zqgy/ss5.png")
            val c = BitmapUtils.getbitmap("http://resource.example/platform/zqgy/xs5.png")
            runOnUiThread {
               findViewById<ImageView>(R.id.iv_bg2).setImageBitmap(b)
               findViewById<ImageView>(R.id.iv_bg3).setImageBitmap(c)
            }
        }.start()
        TaskListCallback.getInstance().loadImage("http://resource.example/platform/zqgy/bj5.png", findViewById(R.id.iv_bg1))
        // Visibility is set before the bitmaps arrive, so the first tab's view shows at once and
        // is filled in when the thread posts.
        findViewById<ImageView>(R.id.iv_bg2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_course_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.view1).setOnClickListener {
            findViewById<ImageView>(R.id.iv_bg2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_bg3).visibility = View.GONE
        }
        findViewById<View>(R.id.view2).setOnClickListener {
            findViewById<ImageView>(R.id.iv_bg2).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_bg3).visibility = View.VISIBLE
        }
    }

    override fun initData() {
    }
}
