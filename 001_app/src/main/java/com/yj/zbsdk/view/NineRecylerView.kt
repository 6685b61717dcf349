/*
 * Shows an image-picking grid of three columns. Its adapter holds NineImgData entries: type 1
 * cells show picked images, and a type 0 cell opens the system content picker. The host activity
 * must pass its activity result to onResult. onResult checks for request code 100, the code
 * pickPicture uses, and hands the returned Uri to addImg, which inserts it at the front of the
 * adapter list. Deleting an image restores the add cell if it is missing, and getDatas returns
 * only the image entries. GridItemDecoration spaces the cells, and CofferGridLayoutManager turns
 * off vertical scrolling.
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
import app.task.api.common.image.loader.TaskListCallback
import app.task.api.common.result.event.FilterCallback
import app.task.api.common.util.display.SignKeyCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

class NineRecylerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    /**
     * Upper bound on the number of cells, the add cell included; the adapter trims the list to
     * this size after each insert.
     */
    var maxNum = 9

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Property initializers run before this constructor body, so mImgADapter and maxNum
        // already exist when initView uses them.
        initView()
    }

    /**
     * Starts with a single type 0 entry, the add cell, so an empty grid still offers a way to pick
     * an image.
     */
    val mImgADapter = ZB_TaskValidateStepAdapter(
        context, mutableListOf(
            NineImgData("", 0)
        )
    )

    private fun initView() {
        // 3 is the span count; GridItemDecoration reads it back to decide which cells get side and
        // top spacing.
        layoutManager = CofferGridLayoutManager(context, 3)
        addItemDecoration(GridItemDecoration())
        adapter = mImgADapter
    }

    /**
     * type defaults to 1, so an entry built from a URL alone counts as a picked image; 0 marks the
     * add cell.
     */
    data class NineImgData(val url: String, var type: Int? = 1)

    /**
     *添加图片
     * @param url Uri
     */
    fun addImg(url: Uri) {
        mImgADapter.addImg(url.toString())
    }

    /**
     * 内部定义的数据集合
     */
    fun getDatas(): MutableList<NineImgData> {
        // Reads the adapter's current list, which addImg may have replaced with a trimmed copy.
        val datas = mImgADapter.datas
        val datas1 = mutableListOf<NineImgData>()
        datas.forEach {
            // Keeps picked images only and leaves out the add cell.
            if (it.type == 1) {
                datas1.add(it)
            }
        }
        return datas1
    }


    /**
     * 处理选择图片的返回结果，选中图片时添加到列表
     * @param it FilterCallback
     */
    fun onResult(it: FilterCallback) {
        if (it.intent != null) {
            val b = it.requestCode
            val c = it.resultCode

            // 100 matches the request code that pickPicture passes to startActivityForResult;
            // results for other requests are ignored.
            if (b == 100) {
                if (c == Activity.RESULT_OK) {
                    if (it.intent?.data != null) {
                        addImg(it.intent!!.data!!)
                    }
                }
            }
        }
    }


    inner class ZB_TaskValidateStepAdapter(
        var context: Context,
        var datas: MutableList<NineImgData>
    ) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {


        /**
         * 选择图片
         */
        fun pickPicture() {
            // context is cast to Activity below, so the adapter needs an Activity context, and the
            // result arrives in that activity's onActivityResult.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            (context as Activity).startActivityForResult(
                intent, 100
            )
        }

        /**
         * 往adapter添加值
         * @param url String 图片url
         */
        fun addImg(url: String) {
            // New images go to index 0, which keeps the add cell last. With maxNum 9, the ninth
            // image makes the list nine images plus the add cell, size 10; take(9) then drops the
            // add cell and the grid is full.
            datas.add(0, NineImgData(url))
            if (datas.size > maxNum) {
                datas = datas.take(maxNum).toMutableList()
            }
            // Refreshes the whole list because both an insert and a trim may have happened.
            notifyDataSetChanged()
        }


        override fun getItemCount(): Int {
            return datas.size
        }


        // View type of the "add image" cell
        var IMG_ADD = 0
            private set
        // View type of a picked image cell
        val IMG_CONTENT = 1

        override fun getItemViewType(position: Int): Int {
            // The entry's type is the view type, so it must be 0 or 1 to match a layout in
            // onCreateViewHolder.
            return datas[position].type!!
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            var data = datas[position]
            holder.itemView.apply {
                // Add cell: tapping it opens the picker.
                if (datas[position].type == IMG_ADD) {
                    setOnClickListener {
                        pickPicture()
                    }
                } else if (datas[position].type == IMG_CONTENT) {
                    TaskListCallback.getInstance()
                        .loadImage(
                            data.url,
                            findViewById<RoundedImageView>(R.id.item_img)
                        )
                    findViewById<ImageView>(R.id.item_del).setOnClickListener {
                        // position was captured at bind time; the notifyItemRangeChanged calls
                        // below rebind every cell so the listeners pick up current positions.
                        datas.removeAt(position)
                        notifyItemRemoved(position)
                        var itemViewType = -1
                        // Looks for an existing add cell; return@forEach only moves on to the next
                        // element, so the scan always covers the whole list.
                        datas.forEach {
                            if (it.type == IMG_ADD) {
                                itemViewType = IMG_ADD
                                return@forEach
                            }
                        }

                        if (itemViewType != IMG_ADD) {
                            // A full grid had its add cell trimmed away, so removing an image puts
                            // the add cell back at the end.
                            datas.add(NineImgData("", IMG_ADD))
                            notifyItemInserted(datas.size - 1)
                            notifyItemRangeChanged(0, datas.size)
                        }else {
                            notifyItemRangeChanged(0, datas.size)
                        }


                    }
                }
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {


            var inflate: View? = null
            // Any viewType other than 0 or 1 leaves inflate null, and the next step throws
            // NullPointerException.
            if (viewType == IMG_ADD) {
                inflate = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_nine_img_add, parent, false)

            } else if (viewType == IMG_CONTENT) {
                inflate = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_nine_img_content, parent, false)

            }

            return inflate?.let { MyViewHolder(it) } ?: throw NullPointerException()
        }


        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        }
    }


    class GridItemDecoration : ItemDecoration() {

        /**
         * Gap in pixels from SignKeyCallback.dp2px(10f); each side of a cell gets half of it.
         */
        var spacing = SignKeyCallback.dp2px(10f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View, parent: RecyclerView, state: State
        ) {
            val mManager = parent.layoutManager as GridLayoutManager?
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            val spanCount = mManager!!.spanCount
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // A cell spanning the whole row gets no side offsets. Other cells get half the spacing
            // on each side, so two neighbours end up a full spacing apart.
            if (params.spanSize == spanCount) {
            } else {
                outRect.right = spacing / 2
                outRect.left = spacing / 2
            }
            // With single-span cells and 3 spans, positions 0 to 2 form the first row and get no
            // top gap; later rows do.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

    class CofferGridLayoutManager(context: Context?, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            // Turns off vertical scrolling of the grid itself.
            return false
        }
    }


}
