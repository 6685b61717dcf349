package com.yj.zbsdk.module.cpa

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.task.api.ApiUrls
import app.task.api.TaskManager
import app.task.api.image.loader.core.TaskListCallback
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.CPA_TaskStepAdapter
import com.yj.zbsdk.adapter.CPA_TaskValidateStepAdapter
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo
import com.yj.zbsdk.data.cpa_taskdetails.TaskValidateSteps
import com.yj.zbsdk.dialog.CpaAnswerErrorTipsDialog
import org.json.JSONArray
import org.json.JSONObject

//新版我接任务-cpa任务详情页
class CPA_TaskDetailsActivity {
    /**
     * Holds the doing_id of another task that is still in progress. It is set only in step_status
     * "1" when that task's countdown is positive.
     */
    var oldTaskId: String = ""
    /**
     * True only while step_status "1" reports another task in progress, meaning doing_id is not
     * "0" and its countdown is greater than 0.
     */
    var has: Boolean = false
    var timer: CountDownTimer? = null
    /**
     * Despite the name, this flag becomes true after the first load and stays true.
     */
    var isFirst: Boolean = false

    /**
     * Fills the whole details page from one loaded result. It can run many times for the same
     * activity, so every section sets its visibility explicitly rather than relying on the
     * previous state.
     */
    internal class DetailsLoadedListener(
        private val activity: CPA_TaskDetailsActivity
    ) : SDKManager.CpaTaskDetailsListener {

        override fun onLoaded(mCpaTaskDetailsInfo: CpaTaskDetailsInfo?) {
            // A null result means the task is no longer available: a toast is shown, the home list
            // is told to refresh through the bus key, and the page closes without touching any
            // view.
            if (mCpaTaskDetailsInfo == null) {
                Toast.makeText(ActivityStackManager.getApplication(), "该任务已失效！", Toast.LENGTH_SHORT).show()

                EventBus.get().post("ZB_HOME_REFRESH_KEY", "");
                activity.finish()
                return
            }

            //赋值
            val mCpaTaskDetailsData = mCpaTaskDetailsInfo.cpaTaskDetailsData
            data = mCpaTaskDetailsData;

            //启动一些列监听
            activity.initListenerNet()
            // The attacher is started only on the first successful load. isFirst is then set to
            // true, so later reloads of the same page skip this start.
            if (!activity.isFirst) {//说明未开启，现在则开启
                activity.attacher.start(activity, data)
            }
            activity.isFirst = true

            activity.mPresenter.userTaskId = mCpaTaskDetailsData.userTaskId




            activity.findViewById<TextView>(R.id.tv_title).text = mCpaTaskDetailsData.title
            activity.findViewById<TextView>(R.id.tv_price).text = mCpaTaskDetailsData.task_info.price
            activity.findViewById<TextView>(R.id.tv_unit).text = activity.getUnit(mCpaTaskDetailsData.task_info.is_coin)

            // If task_type is anything other than 1, 2 or 3, the title stays empty and the
            // description starts with " | 编号".
            var title = ""
            when(mCpaTaskDetailsData.task_info.task_type){
                1 -> title = "免审"
                2 -> title = "答题"
                3 -> title = "截图"
            }
            activity.findViewById<TextView>(R.id.tv_desc).text = "$title | 编号 ${mCpaTaskDetailsData.task_info.task_no}"

            TaskListCallback.getInstance().display(
                "${ApiUrls.imageBaseUrl()}${mCpaTaskDetailsData.head_img}",
                activity.findViewById<RoundedImageView>(R.id.img_head)
            )


            //任务简介
            if(TextUtils.isEmpty(mCpaTaskDetailsData.task_info.task_introduce)) {
                activity.findViewById<FrameLayout>(R.id.fl_task_tips).visibility = View.GONE
            }else{
                activity.findViewById<FrameLayout>(R.id.fl_task_tips).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_task_tips).text = mCpaTaskDetailsData.task_info.task_introduce
            }

            //日常任务
            activity.mDayAdapter.setList(mCpaTaskDetailsData.steps)

            //操作步骤
            if (mCpaTaskDetailsData.task_info.task_steps.isNullOrEmpty()) {
                activity.findViewById<FrameLayout>(R.id.fl_steps).visibility = View.GONE
            } else {
                activity.findViewById<FrameLayout>(R.id.fl_steps).visibility = View.VISIBLE
                activity.mTaskStepAdapter.setList(mCpaTaskDetailsData.task_info.task_steps)
            }


            // The countdown box is hidden by default. Only status "1" with a task in progress
            // shows it again.
            activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE

            // Both adapter classes receive the status through a shared static field. Every
            // instance of these adapters therefore sees the status from the most recent load.
            CPA_TaskStepAdapter.stepStatus = mCpaTaskDetailsData.step_status
            CPA_TaskValidateStepAdapter.stepStatus = mCpaTaskDetailsData.step_status
            // Statuses other than "1" to "5" change none of the button views. Those keep whatever
            // state the previous load left.
            when (mCpaTaskDetailsData.step_status) {
                "1" -> {
                    //上传验证步骤
                    if (mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty() && mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    } else {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.VISIBLE

                        // Validate steps come first, then collect_info entries, and the adapter
                        // shows them in that order. A null or empty part is skipped, so the list
                        // is never empty here because the outer check already excluded the case
                        // where both are empty.
                        val list = arrayListOf<TaskValidateSteps>().apply {
                            if (!mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.validate_steps)
                            if (!mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.collect_info)
                        }
                        activity.mTaskValidateStepAdapter.setList(list)
                    }

                    //按钮状态
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvDownProgress).text = "立即抢任务"

                    //普通
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE;
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE;


                    // Both conditions must hold. A doing_id of "0" means no task, and a
                    // non-positive countdown means the other task has already expired.
                    if (mCpaTaskDetailsData.doing_id != "0" && mCpaTaskDetailsData.doing_count_down > 0) {//说明有任务正在进行
                        activity.has = true;
                        activity.oldTaskId = mCpaTaskDetailsData.doing_id;


                        activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.VISIBLE

                        //开始倒计时
                        activity.startCountDown(mCpaTaskDetailsData.doing_count_down);

                    } else {
                        //没有任务正在进行
                        activity.has = false;
                        activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
                    }

                    // The click listener is attached even when the box is hidden, so it is already
                    // in place once the box is shown.
                    activity.findViewById<LinearLayout>(R.id.box_down_count).setOnClickListener(
                        DetailsClickListener(mCpaTaskDetailsData)
                    )
                }
                "2" -> {
                    //上传验证步骤
                    if (mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty() && mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    } else {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.VISIBLE

                        val list = arrayListOf<TaskValidateSteps>().apply {
                            if (!mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.validate_steps)
                            if (!mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.collect_info)
                        }
                        activity.mTaskValidateStepAdapter.setList(list)
                    }
                    //按钮状态
                    if (mCpaTaskDetailsData.countDown > 0) {

                        DateUtils.getNumberTime(
                            "${mCpaTaskDetailsData.countDown}", DateUtils.FormatType.HHmmss
                        )

                        //普通
                        //设置为立即提交
                        if (data.download_type.equals("3")) {

                            //普通
                            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvNormalTips).text = "立即提交"
                            activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE;

                        } else {

                            if (activity.attacher.canSubmit()) {
                                //普通
                                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvNormalTips).text = "立即提交"
                                activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.VISIBLE
                                activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                                // For a type 1 (免审) task with nothing to collect, the task is
                                // submitted automatically as soon as canSubmit() is true. Both
                                // arrays are sent empty. Because this sits in the load path, each
                                // reload that reaches this branch submits again.
                                if (data.task_info.task_type == 1) {//说明是免审的，
                                    if (data.task_info.collect_info.isNullOrEmpty()) {
                                        val json = JSONObject().apply {
                                            put("user_task_id", activity.mPresenter.userTaskId)
                                            put("system_info", TaskManager.getInstance().buildSystemInfo())
                                            //上传验证步骤
                                            put("validate_steps", JSONArray())
                                            //采集信息
                                            put("collect_info", JSONArray())
                                        }.toString()

                                        activity.submitTask(json)
                                    }
                                }
                            } else {
                                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.GONE
                                activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvDownProgress).text = "继续任务"
                                activity.findViewById<TextView>(R.id.tvNormalTime1).visibility = View.VISIBLE
                            }


                        }


                        // The old timer is cancelled before a new one is created, so repeated
                        // loads never leave two timers ticking on the same page.
                        if (activity.timer != null) {
                            activity.timer?.cancel()
                        }
                        // countDown is in seconds. For example, 90 becomes 90000 ms with a tick
                        // every 1000 ms, which gives about 90 ticks.
                        activity.timer = DetailsCountDownTimer(
                            mCpaTaskDetailsData,
                            mCpaTaskDetailsData.countDown * 1000L,
                            1000,
                            this
                        )
                        activity.timer?.start()
                    } else {
                        activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE


                        //普通
                        activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvNormalTips).text = "已超时"

                        activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                        let {
                            //普通
                            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                            activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                        }
                    }
                }
                "3" -> {
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                    //普通
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "暂无任务开启"

                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    let {
                        //普通
                        activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                        activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
                "4" -> {
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                    //普通
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "暂无任务开启"

                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    let {
                        //普通
                        activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                        activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
                "5" -> {
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                    //普通
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "审核中"

                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    let {
                        //普通
                        activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                        activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
            }
        }
    }


    /**
     * Its onTick turns the remaining time into whole seconds before formatting. For example, 65432
     * ms becomes 65, which is 00:01:05 in HHmmss.
     */
    internal class DetailsCountDownTimer(
        private val data: CpaTaskDetailsData,
        millisInFuture: Long,
        countDownInterval: Long,
        private val listener: DetailsLoadedListener
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            // Integer division drops the partial second, so 999 ms still counts as 0 seconds.
            DateUtils.getNumberTime(
                "${millisUntilFinished / 1000}",
                DateUtils.FormatType.HHmmss
            )
        }

        override fun onFinish() {
        }

    }

    //答题出错确认按钮监听
    internal class AnswerErrorConfirmListener() :
        CpaAnswerErrorTipsDialog.ConfirmListener {
        override fun onConfirm() {
        }

    }

    //任务详情点击事件
    internal class DetailsClickListener(private val data: CpaTaskDetailsData) :
        View.OnClickListener {

        override fun onClick(v: View?) {
        }
    }
}
