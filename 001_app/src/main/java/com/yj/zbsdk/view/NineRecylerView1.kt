/*
 * Shows a three-column grid of picked images that ends in an add tile and holds at most maxNum
 * entries. Tapping the add tile starts the system image picker with request code 100 on the
 * hosting Activity. The host must pass the result to onResult, which sends the returned Uri
 * through addImg to the adapter. The adapter keeps one list in which type 0 marks the add tile and
 * type 1 an image. getDatas returns only the image entries.
 */
package com.yj.zbsdk.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.api.lib.image.loader.TaskListCallback
import app.task.api.lib.activity.result.FilterCallback
import app.task.api.lib.util.display.SignKeyCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

class NineRecylerView1 : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs in the constructor body, after all property initializers, so mImgADapter already
        // exists here.
        initView()
    }

    /**
     * Starts with a single add tile (type 0, empty url), so an empty grid still offers the picker.
     */
    val mImgADapter: ZB_TaskValidateStepAdapter =
        ZB_TaskValidateStepAdapter(context, mutableListOf(NineImgData("", 0)))

    private fun initView() {
        val cgl = CofferGridLayoutManager(context, 3)
        this.layoutManager = cgl
        addItemDecoration(GridItemDecoration())
        adapter = mImgADapter
    }

    fun addImg(url: Uri) {
        mImgADapter.addImg(url.toString())
    }

    /**
     * Upper bound on list entries, add tile included; the adapter's addImg reads it.
     */
    var maxNum = 9

    class CofferGridLayoutManager(context: Context?, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        /**
         * The grid never scrolls vertically on its own.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    //GridView的间隔
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        var spacing = SignKeyCallback.dp2px(10f)

        /**
         * Example with 3 spans, where every item spans 1: a spacing of 30px gives each item 15px
         * on the left and right. Positions 3 and up get 30px on top, while the first row gets
         * none.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State
        ) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager?
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            // Throws if the RecyclerView has no layout manager; initView always sets one here.
            val spanCount = gridLayoutManager!!.spanCount
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            //左右间距处理
            if (lp.spanSize != spanCount) {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
            //顶部间距,排除第一行
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    inner class ZB_TaskValidateStepAdapter(
        var context: Context,
        var datas: MutableList<NineImgData>
    ) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {
        /**
         * Type codes are stored in NineImgData.type and used directly as view types.
         */
        var IMG_ADD = 0
        val IMG_CONTENT = 1

        /**
         * The result goes to the Activity, which has to call onResult with request code 100. The
         * cast throws if context is not an Activity.
         */
        fun pickPicture() {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            (context as Activity).startActivityForResult(intent, 100)
        }


        /**
         * New images go to index 0, pushing the add tile toward the end. Example with maxNum 9:
         * eight images plus the add tile make 9 entries. Adding one makes 10, and take(9) keeps
         * the nine images and drops the add tile, so nothing more can be picked until an image is
         * deleted.
         */
        fun addImg(url: String) {
            datas.add(0, NineImgData(url))
            if (datas.size > maxNum) {
                datas = datas.take(maxNum).toMutableList()
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun getItemViewType(position: Int): Int {
            // Each entry has a non-null type, because NineImgData defaults it to 1.
            return datas[position].type!!
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val data = datas[position]
            val itemView = holder.itemView
            when (datas[position].type) {
                IMG_ADD -> {
                    itemView.setOnClickListener { pickPicture() }
                }

                IMG_CONTENT -> {
                    val url = data.url
                    TaskListCallback.getInstance()
                        .loadImage(url, itemView.findViewById<RoundedImageView>(R.id.item_img))
                    val del = itemView.findViewById<ImageView>(R.id.item_del)
                    // Removes the entry at the position bound for this row, then rebinds every row
                    // so later rows pick up their shifted positions.
                    del.setOnClickListener {
                        datas.removeAt(position)
                        notifyItemRemoved(position)
                        // 删除后若没有添加按钮则补回
                        if (datas.none { item -> item.type == IMG_ADD }) {
                            datas.add(NineImgData("", IMG_ADD))
                            notifyItemInserted(datas.size - 1)
                        }
                        notifyItemRangeChanged(0, datas.size)
                    }
                }
            }
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


        /**
         * Inflates one layout per type; any type other than 0 or 1 leaves view null, and the !!
         * then throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View? = null
            if (viewType == IMG_ADD) {
                view =
                    LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_add1, parent, false)
            } else if (viewType == IMG_CONTENT) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_nine_img_content, parent, false)
            }
            return MyViewHolder(view!!)
        }
    }

    fun getDatas(): MutableList<NineImgData> {
        // Builds a new list holding only the image entries (type 1), without the add tile.
        return mImgADapter.datas.filter { it.type == 1 }.toMutableList()
    }

    data class NineImgData(val url: String, var type: Int? = 1)

    /**
     * Ignores results with no intent, another request code, a code other than RESULT_OK, or no
     * Uri.
     */
    fun onResult(it: FilterCallback) {
        if (it.intent == null) return
        val requestCode = it.requestCode
        val resultCode = it.resultCode
        val data = it.intent
        if (requestCode == 100) {//回调
            if (resultCode == Activity.RESULT_OK) {
                if (data!!.data != null) {
                    val uri = data.data
                    addImg(uri!!)
                }
            }
        }
    }
}
