package com.yj.zbsdk.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.task.api.common.image.loader.TaskListCallback

/** The image viewer's pages: one picture each. */
class ZB_ImageViewerAdapter(val context: Context, val list: List<String>) : PagerAdapter() {
    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, o: Any): Boolean = view === o

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        TaskListCallback.getInstance().loadImage(list[position], image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }
}
