package app.task.api.common.image.loader

import android.widget.ImageView
import com.bumptech.glide.Glide

/** The task screens' image loader: loads a picture (an address or a content uri) into a view. */
class TaskListCallback private constructor() {

    fun loadImage(url: String?, view: ImageView) {
        Glide.with(view).load(url).into(view)
    }

    companion object {
        private val instance = TaskListCallback()

        @JvmStatic
        fun getInstance(): TaskListCallback = instance
    }
}
