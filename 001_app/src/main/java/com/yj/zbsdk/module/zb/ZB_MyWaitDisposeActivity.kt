/*
 * Shows how many items are pending in five categories (taken orders, audits, complaints, in-site
 * messages and system notices) and lets each row open the matching screen. initData calls getData,
 * which sends one authorized GET request; its callback reads five counts from the response and
 * writes a text line, and for three rows a red badge, straight into the layout's views. onResume
 * repeats that request only while num is above zero, and num changes only through setNum.
 * initListener connects each row to its destination: the back arrow closes the screen, the order
 * row goes through SDKManager, two rows open web pages with the token added to the URL, and both
 * message rows open ZB_SystemInformActivity.
 */
package com.yj.zbsdk.module.zb

import app.task.api.ApiUrls
import app.task.api.net.http.request.HttpResponse
import app.task.api.net.http.request.ResponseCallback
import app.task.api.net.http.HttpClient
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.module.WebViewActivity
import android.content.Intent
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_my_message.Zb_MyWaitDisposeData
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import kotlinx.android.synthetic.main.zb_activity_my_wait_dispose.*
import org.json.JSONObject

/**
 * 我的待处理
 */
class ZB_MyWaitDisposeActivity: BaseActivity() {

    /**
     * Refresh flag checked in onResume. It starts at 0 and changes only through setNum, so a
     * resume fetches the counts again only after some caller has stored a positive value.
     */
    private var num : Int = 0
    /**
     * Loads the counts once when the screen sets up its data; any later reload happens only in
     * onResume.
     */
    override fun initData() {

        getData()
    }
    fun getNum(): Int {
        return num
    }

    /**
     * Any value above 0 makes every later onResume call getData again, and 0 or a negative value
     * stops those reloads.
     */
    fun setNum(num : Int) {
        this.num = num
    }

    /**
     * Sends a GET to the base URL with the stored token in the authorization header, then fills
     * the five rows from the response's data object. Each row applies the same split: zero, 1–9,
     * 10–99, and 100 or more.
     */
    private fun getData() {

        HttpClient.get(ApiUrls.getBaseUrl())
            .header("authorization", ConfigManager.getInstance().token)
            .perform(object : ResponseCallback<String> {

                override fun onComplete() = Unit
                override fun onResponse(response: HttpResponse<String, String>) {

                    // JSONObject throws if the body is not valid JSON, and optJSONObject returns
                    // null when there is no data key. The counts are read from the public fields
                    // that getPublicFiled sets on Zb_MyWaitDisposeData.
                    val str = response.body().toString()
                    val `object` = JSONObject(str).optJSONObject("data")
                    val myWaitDisposeData =
                        JSONObjectInUtils.getPublicFiled(`object`, Zb_MyWaitDisposeData::class.java)


                    // 我的订单
                    if (myWaitDisposeData.userTaskTodo == 0) {
                        // A zero count shows the fixed "none" sentence and hides the badge.
                        tv_my_order.text = "你没有待处理的接单任务"
                        tv_my_order_red.visibility = View.GONE
                    } else {
                        tv_my_order_red.visibility = View.VISIBLE
                        val order = SpannableStringBuilder()
                        // The prefix 你有 is two characters long, so the number starts at index 2
                        // and the span ends at 2 plus the number of digits. For 7 the text is
                        // 你有7条待处理的接单任务, and span 2..3 colors only the 7.
                        if (myWaitDisposeData.userTaskTodo in 1..9) {
                            tv_my_order_red.text = myWaitDisposeData.userTaskTodo.toString()
                            order.append("你有" + myWaitDisposeData.userTaskTodo.toString() + "条待处理的接单任务")
                            val colorSpan_1 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            order.setSpan(colorSpan_1, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        // Two-digit case: for 42 the span 2..4 colors both digits, and the badge
                        // shows 42.
                        if (myWaitDisposeData.userTaskTodo in 10..99) {

                            tv_my_order_red.text = myWaitDisposeData.userTaskTodo.toString()
                            order.append("你有" + myWaitDisposeData.userTaskTodo.toString() + "条待处理的接单任务")
                            val colorSpan_2 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            order.setSpan(colorSpan_2, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        // Counts of 100 or more are capped. The badge shows 99 and the sentence
                        // shows 99+, and span 2..5 covers the three characters 9, 9 and +. For 150
                        // the row reads 你有99+条待处理的接单任务.
                        if (myWaitDisposeData.userTaskTodo >= 100) {
                            tv_my_order_red.text = "99"
                            order.append("你有99+条待处理的接单任务")
                            val colorSpan_3 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            order.setSpan(colorSpan_3, 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }

                        // A negative count matches none of the three ranges. The badge then stays
                        // visible with its old text, and the row gets an empty string.
                        tv_my_order.text = order
                    }

                    // 我的审核
                    if (myWaitDisposeData.employerTaskTodo == 0) {
                        tv_my_audit.text = "你没有待处理的审核任务"
                    } else {
                        // The audit count uses the same thresholds and span offsets as the order
                        // row, but this row has no badge to update.
                        val audit = SpannableStringBuilder()
                        if (myWaitDisposeData.employerTaskTodo in 1..9) {
                            audit.append("你有" + myWaitDisposeData.employerTaskTodo.toString() + "条待处理的审核任务")
                            val colorSpan_1 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            audit.setSpan(colorSpan_1, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        if (myWaitDisposeData.employerTaskTodo in 10..99) {
                            audit.append("你有" + myWaitDisposeData.employerTaskTodo.toString() + "条待处理的审核任务")
                            val colorSpan_2 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            audit.setSpan(colorSpan_2, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        if (myWaitDisposeData.employerTaskTodo >= 100) {
                            audit.append("你有99+条待处理的审核任务")
                            val colorSpan_3 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            audit.setSpan(colorSpan_3, 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        tv_my_audit.text = audit
                    }

                    // 投诉维权
                    if (myWaitDisposeData.reportAndAppeal == 0) {
                        tv_my_complaint.text = "你没有待处理的投诉维权"
                    } else {
                        // The complaint row repeats the audit row's logic and also has no badge.
                        val appeal = SpannableStringBuilder()
                        if (myWaitDisposeData.reportAndAppeal in 1..9) {
                            appeal.append("你有" + myWaitDisposeData.reportAndAppeal.toString() + "条待处理的投诉维权")
                            val colorSpan_1 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            appeal.setSpan(colorSpan_1, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        if (myWaitDisposeData.reportAndAppeal in 10..99) {
                            appeal.append("你有" + myWaitDisposeData.reportAndAppeal.toString() + "条待处理的投诉维权")
                            val colorSpan_2 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            appeal.setSpan(colorSpan_2, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        if (myWaitDisposeData.reportAndAppeal >= 100) {
                            appeal.append("你有99+条待处理的投诉维权")
                            val colorSpan_3 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            appeal.setSpan(colorSpan_3, 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        tv_my_complaint.text = appeal
                    }

                    // 站内消息
                    if (myWaitDisposeData.myMessage == 0) {
                        tv_my_message.text = "你没有待处理的未读消息"
                        tv_my_message_red.visibility = View.GONE
                    } else {
                        // The badge is shown for any nonzero message count. It gets the exact
                        // number up to 99, or 99 when the count is higher.
                        tv_my_message_red.visibility = View.VISIBLE
                        val message = SpannableStringBuilder()
                        if (myWaitDisposeData.myMessage in 1..9) {
                            tv_my_message_red.text = myWaitDisposeData.myMessage.toString()
                            message.append("你有" + myWaitDisposeData.myMessage.toString() + "条待处理的未读消息")
                            val colorSpan_1 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            message.setSpan(colorSpan_1, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        if (myWaitDisposeData.myMessage in 10..99) {
                            tv_my_message_red.text = myWaitDisposeData.myMessage.toString()
                            message.append("你有" + myWaitDisposeData.myMessage.toString() + "条待处理的未读消息")
                            val colorSpan_2 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            message.setSpan(colorSpan_2, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                        }
                        if (myWaitDisposeData.myMessage >= 100) {
                            tv_my_message_red.text = "99"
                            message.append("你有99+条待处理的未读消息")
                            val colorSpan_3 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            message.setSpan(colorSpan_3, 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }

                        tv_my_message.text = message
                    }

                    // 系统消息
                    if (myWaitDisposeData.systemMessage == 0) {
                        tv_system_message.text = "你没有待处理的未读通知"
                        tv_system_message_red.visibility = View.GONE
                    } else {
                        // The system notice row mirrors the message row, including the 99 cap on
                        // its badge.
                        tv_system_message_red.visibility = View.VISIBLE
                        val system = SpannableStringBuilder()
                        if (myWaitDisposeData.systemMessage in 1..9) {
                            tv_system_message_red.text = myWaitDisposeData.systemMessage.toString()
                            system.append("你有" + myWaitDisposeData.systemMessage.toString() + "条待处理的未读通知")
                            val colorSpan_1 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            system.setSpan(colorSpan_1, 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        if (myWaitDisposeData.systemMessage in 10..99) {
                            tv_system_message_red.text = myWaitDisposeData.systemMessage.toString()
                            system.append("你有" + myWaitDisposeData.systemMessage.toString() + "条待处理的未读通知")
                            val colorSpan_2 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            system.setSpan(colorSpan_2, 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        if (myWaitDisposeData.systemMessage >= 100) {

                            tv_system_message_red.text = "99"
                            system.append("你有99+条待处理的未读通知")
                            val colorSpan_3 = ForegroundColorSpan(Color.parseColor("#F32D2A"))  // 字体颜色
                            system.setSpan(colorSpan_3, 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        tv_system_message.text = system
                    }





                }

            })
    }

    override fun initView() {
    }

    override fun initListener() {
        // The back arrow is needed because enableToolbar returns false, so the screen has no
        // toolbar.
        iv_dispose_back.setOnClickListener { v ->
            finish()

        }

        // 我的订单
        ll_my_order.setOnClickListener {
            // The order list is opened through SDKManager rather than by an intent built here.
            SDKManager.get().startMyOrderTaskList()
        }

        // 我的审核
        ll_my_audit.setOnClickListener {
            // The token string is joined directly onto the end of the audit page URL, with no
            // separator added.
            WebViewActivity.to(this, "我的审核", ApiUrls.auditPageUrl() + ConfigManager.getInstance().token)
        }

        // 投诉维权
        ll_complaint.setOnClickListener {
            // Same as the audit row: the complaint page URL is followed directly by the token.
            WebViewActivity.to(this, "投诉维权", ApiUrls.complaintPageUrl() + ConfigManager.getInstance().token)
        }

        // 站内消息
        ll_my_message.setOnClickListener {
            // Both message rows start the same activity, and the intent carries no extra to say
            // which row was tapped.
            startActivity(Intent(this, ZB_SystemInformActivity::class.java))
        }

        // 系统消息
        ll_system_message.setOnClickListener {
            startActivity(Intent(this, ZB_SystemInformActivity::class.java))
        }

    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onBindLayout(): Int {
        // This layout supplies every synthetic view used in this class, such as tv_my_order and
        // ll_complaint.
        return R.layout.zb_activity_my_wait_dispose
    }
    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // Counts change elsewhere while this screen is paused, and they are reloaded here only
        // when num is positive. Otherwise they stay as initData loaded them.
        if (num > 0){
            getData()
        }

    }
    override fun onPause() {
        super.onPause()
    }
}
