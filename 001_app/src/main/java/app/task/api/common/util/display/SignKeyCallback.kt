package app.task.api.common.util.display

import android.content.res.Resources

/** Display sizes: density-independent pixels to pixels. */
object SignKeyCallback {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
