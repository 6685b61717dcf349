/*
 * Shows one task's details and lets the user take it, download and open its app, hand in proof, or
 * give up another running task. The screen reads the task type and ids from the launching intent,
 * and reload() picks the loader for that type. Every loaded result goes to DetailsLoadedListener,
 * which stores it in the shared data field, rebinds the buttons and lays out the screen by
 * step_status. Two count-down timers show remaining seconds, TaskAttacher is started on the first
 * load only, and onDestroy stops all three.
 */
package com.yj.zbsdk.module.cpa

import android.content.Context
import android.content.Intent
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
import app.task.core.TaskAttacher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.CPA_TaskStepAdapter
import com.yj.zbsdk.adapter.CPA_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.AppUtils
import com.yj.zbsdk.core.utils.sp.SPUtils
import com.yj.zbsdk.data.AsoStep
import com.yj.zbsdk.utils.TaskStepUtils
import com.yj.zbsdk.view.DouyinLoadingView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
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
class CPA_TaskDetailsActivity : BaseActivity(), TaskAttacher.Reloader {
    /**
     * Holds state shared by every instance of this screen, because data lives in the companion and
     * not in one activity.
     */
    companion object {
        /** The details shown last. */
        lateinit var data: CpaTaskDetailsData

        /** Opens the details of a task: type 1 ZB, 2 ASO, 3 CPA, 4 CPL, each loaded by its own loader. */
        @JvmStatic
        fun start(context: Context, type: Int, taskId: String, id: Int) {
            // Packs the three extras that initData reads back; initData's defaults (type 3, empty
            // taskId, id 0) apply only when an extra is missing.
            val intent = Intent(context, CPA_TaskDetailsActivity::class.java)
                .putExtra("type", type).putExtra("taskId", taskId).putExtra("id", id)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** The task this screen shows and the user's order of it. */
    class Presenter {
        /**
         * The default 3 matches the else branch of reload(), so a missing or unknown type is
         * loaded as CPA.
         */
        var type = 3
        var taskId = ""
        var id = 0
        /**
         * Empty until the first load copies it from the details; both submission JSON builders
         * send it as user_task_id.
         */
        var userTaskId = ""
    }

    /**
     * Started once on the first successful load, asked canSubmit() while step_status is "2", and
     * stopped in onDestroy.
     */
    val attacher = TaskAttacher()
    val mPresenter = Presenter()
    /**
     * mDayAdapter and mTaskStepAdapter share one class but are fed different lists: the details'
     * steps and task_info.task_steps.
     */
    val mDayAdapter = CPA_TaskStepAdapter()
    val mTaskStepAdapter = CPA_TaskStepAdapter()
    val mTaskValidateStepAdapter = CPA_TaskValidateStepAdapter()
    /**
     * Timer for the other, still running task's countdown; startCountDown cancels it before
     * replacing it, so two timers never write the same text.
     */
    private var downCountTimer: CountDownTimer? = null

    /**
     * Set from doing_id when another task is in progress; giveUpOldTask sends this id.
     */
    var oldTaskId: String = ""
    var has: Boolean = false
    /**
     * Timer for this task's own time limit, replaced on each load where step_status is "2" and
     * countDown is above zero.
     */
    var timer: CountDownTimer? = null
    /**
     * Becomes true after the first load, so that later reloads do not start the attacher again.
     */
    var isFirst: Boolean = false


    override fun onBindLayout(): Int = R.layout.zb_activity_cpa_task_details

    override fun initView() {
        title = "任务详情"
        // Pairs each list view id with its adapter, so all three lists get a vertical
        // LinearLayoutManager before any data is set.
        for ((list, adapter) in listOf<Pair<Int, RecyclerView.Adapter<*>>>(
            R.id.rv_day to mDayAdapter, R.id.rv_steps to mTaskStepAdapter, R.id.rv_validate to mTaskValidateStepAdapter)) {
            findViewById<RecyclerView>(list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(list).adapter = adapter
        }
    }

    override fun initData() {
        // Fills the presenter from the intent before the first reload, because reload() reads type
        // and taskId from it.
        mPresenter.type = intent.getIntExtra("type", 3)
        mPresenter.taskId = intent.getStringExtra("taskId") ?: ""
        mPresenter.id = intent.getIntExtra("id", 0)
        reload()
    }

    /** Loads the details with the loader of the task's type. */
    override fun reload() {
        // The loading view is started here and stopped inside the loaded lambda, before the result
        // reaches the listener.
        findViewById<DouyinLoadingView>(R.id.loading).start()
        // A new listener is made on each reload; it only wraps this activity, so it holds no state
        // between loads.
        val listener = DetailsLoadedListener(this)
        val loaded = { info: CpaTaskDetailsInfo? ->
            findViewById<DouyinLoadingView>(R.id.loading).stop()
            listener.onLoaded(info)
        }
        val manager = TaskManager.getInstance()
        // Types 1 and 2 call loaders that take an extra false argument; types 4 and every other
        // value take only the id and 0. All four paths end in the same lambda.
        when (mPresenter.type) {
            1 -> manager.loadZbTaskDetails(mPresenter.taskId, false, 0, SDKManager.ZbTaskDetailsListener { loaded(it) })
            2 -> manager.loadAsoTaskDetails(mPresenter.taskId, false, 0, SDKManager.AsoTaskDetailsListener { loaded(it) })
            4 -> manager.loadCplTaskDetails(mPresenter.taskId, 0, SDKManager.CplTaskDetailsListener { loaded(it) })
            else -> manager.loadCpaTaskDetails(mPresenter.taskId, 0, SDKManager.CpaTaskDetailsListener { loaded(it) })
        }
    }

    /** The buttons: take the task or hand in its proof, and go on with it (download, install, open). */
    fun initListenerNet() {
        // Reads step_status from the shared data at click time, so the action follows the most
        // recent load. Only "1" and "2" do anything; in the other states the button is disabled by
        // the layout code.
        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener {
            when (data.step_status) {
                "1" -> TaskManager.getInstance().applySignTask(mPresenter.id, SDKManager.ApplySignTaskListener { success ->
                    if (success) reload() else Toast.makeText(this, "抢任务失败", Toast.LENGTH_SHORT).show()
                })
                "2" -> submitTask(JSONObject().apply {
                    // The same four keys are built by the automatic submission in the listener;
                    // both pass empty proof arrays.
                    put("user_task_id", mPresenter.userTaskId)
                    put("system_info", TaskManager.getInstance().buildSystemInfo())
                    put("validate_steps", JSONArray())
                    put("collect_info", JSONArray())
                }.toString())
            }
        }
        // Opens the task's app when its package is installed; otherwise downloads it, so one
        // button covers both steps.
        findViewById<FrameLayout>(R.id.boxDownProgress).setOnClickListener {
            if (AppUtils.hasAppInstalled(data.app_package_name)) AppUtils.openApp(data.app_package_name) else download(data)
        }
    }

    /**
     * Any value other than 1, including 0 or unknown codes, gives the money unit.
     */
    fun getUnit(isCoin: Int): String = if (isCoin == 1) "金币" else "元"

    /** Counts down the time the user's other task has left. */
    fun startCountDown(seconds: Long) {
        // Cancelling first matters because each load can call this again while an earlier timer
        // still runs.
        downCountTimer?.cancel()
        // The countdown gets milliseconds with one-second ticks; for 90 seconds the first tick
        // reads about 89 or 90, since the remainder is divided by 1000 with integer division.
        downCountTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_down_count).text =
                    "有任务正在进行 ${DateUtils.getNumberTime("${millisUntilFinished / 1000}", DateUtils.FormatType.HHmmss)}，点击放弃"
            }

            override fun onFinish() {
                // At zero the whole box is hidden, which also removes its give-up click target.
                findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            }
        }.start()
    }

    /** Hands in the proof; a refused one is told in a dialog. */
    fun submitTask(json: String) {
        // A missing validate_steps key gives an empty array, so paths can be empty. Every caller
        // in this file passes an empty array, so no paths are sent.
        val steps = JSONObject(json).optJSONArray("validate_steps") ?: JSONArray()
        val paths = ArrayList<String>()
        // optString turns each element into a string; a non-string element becomes its string
        // form.
        for (i in 0 until steps.length()) paths.add(steps.optString(i))
        // Sends AsoStep.complete.value as the step with the user's order id taken from
        // mPresenter.id.
        TaskManager.getInstance().submitTaskProof(mPresenter.id, AsoStep.complete.value, paths, TaskManager.FinishCallback { ok ->
            if (ok) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
                // A successful submission reloads, so the new status from the server decides the
                // next layout.
                reload()
            } else {
                // The confirm listener does nothing, so the dialog only informs.
                CpaAnswerErrorTipsDialog(this, "提交未通过，请按步骤完成后再提交", AnswerErrorConfirmListener()).show()
            }
        })
    }

    /** Gives up the user's other task, so that this one can be taken. */
    fun giveUpOldTask() {
        // Copies the id before the async call, so a reload that changes oldTaskId meanwhile does
        // not change which task is released.
        val old = oldTaskId
        TaskManager.getInstance().loadApiGiveUpTask(old, object : SDKManager.ApiGiveUpTaskListener {
            override fun onSuccess() {
                // TaskStepUtils.release runs on a plain background thread, off the UI thread that
                // runs the toast and reload.
                Thread { TaskStepUtils.release(old) }.start()
                Toast.makeText(this@CPA_TaskDetailsActivity, "已放弃任务", Toast.LENGTH_SHORT).show()
                // Reloading lets the details show the task as free to take, once the server
                // reports no task in progress.
                reload()
            }

            override fun onFail(code: Int, msg: String?) {
            }
        })
    }

    /** Downloads the task's app and hands it to the system installer. */
    private fun download(task: CpaTaskDetailsData) {
        // The view is looked up on the UI thread before the worker starts; the worker only touches
        // it through runOnUiThread.
        val progress = findViewById<TextView>(R.id.tvDownProgress)
        Thread {
            try {
                // The file is cacheDir/apk/<task id>.apk; mkdirs makes the folder if needed, and a
                // new download of the same task writes over the old file.
                val file = File(File(cacheDir, "apk").apply { mkdirs() }, "${task.id}.apk")
                // The request is blocking, which is why it runs inside a new Thread; the URL is
                // the API base URL with download_url appended.
                OkHttpClient().newCall(Request.Builder().url(ApiUrls.getBaseUrl() + task.download_url).build()).execute().use { r ->
                    val body = r.body()!!
                    // contentLength is -1 when the server does not send a length, which the
                    // percent line turns into 0.
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { out ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                // For total 2,000,000 bytes and done 500,000 this gives 25;
                                // integer division rounds down, so it reads 100 only at the last
                                // byte.
                                val percent = if (total > 0) done * 100 / total else 0
                                // One UI update is posted for every chunk read, up to 8192 bytes
                                // each.
                                runOnUiThread { progress.text = "下载中 $percent%" }
                            }
                        }
                    }
                }
                // The saved path is keyed by task id, so each task keeps its own install path.
                SPUtils.getInstance().put("cpa_key_install_path" + task.id, file.path)
                runOnUiThread {
                    progress.text = "安装中"
                    // Installation is started on the UI thread, after the text shows the install
                    // state.
                    AppUtils.install(file)
                }
            } catch (e: Exception) {
                // Any failure, such as a network error, a null body or a write error, ends here;
                // the next tap on the box starts the download again.
                runOnUiThread { progress.text = "下载失败，点击重试" }
            }
        }.start()
    }

    /**
     * Cancels both timers and stops the attacher, so none of them touches views after the screen
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        downCountTimer?.cancel()
        attacher.stop()
    }

    /**
     * Handles a loaded result for the activity it wraps; the timer and click listeners reach the
     * screen through this activity reference.
     */
    internal class DetailsLoadedListener(
        val activity: CPA_TaskDetailsActivity
    ) : SDKManager.CpaTaskDetailsListener {

        override fun onLoaded(mCpaTaskDetailsInfo: CpaTaskDetailsInfo?) {
            // A null result means the task cannot be shown: the toast uses the application context
            // because this activity is about to finish, and the home refresh event is posted
            // first.
            if (mCpaTaskDetailsInfo == null) {
                Toast.makeText(ActivityStackManager.getApplication(), "该任务已失效！", Toast.LENGTH_SHORT).show()

                EventBus.get().post("ZB_HOME_REFRESH_KEY", "");
                activity.finish()
                return
            }

            //赋值
            val mCpaTaskDetailsData = mCpaTaskDetailsInfo.cpaTaskDetailsData
            // Must be assigned before initListenerNet and the attacher start, because both read
            // the shared data.
            data = mCpaTaskDetailsData;

            //启动一些列监听
            activity.initListenerNet()
            if (!activity.isFirst) {//说明未开启，现在则开启
                activity.attacher.start(activity, data)
            }
            // Set after the check, so only the first successful load starts the attacher.
            activity.isFirst = true

            activity.mPresenter.userTaskId = mCpaTaskDetailsData.userTaskId




            activity.findViewById<TextView>(R.id.tv_title).text = mCpaTaskDetailsData.title
            activity.findViewById<TextView>(R.id.tv_price).text = mCpaTaskDetailsData.task_info.price
            activity.findViewById<TextView>(R.id.tv_unit).text = activity.getUnit(mCpaTaskDetailsData.task_info.is_coin)

            // Types 1, 2 and 3 get a label; any other type leaves it empty, so only the separator
            // and number show.
            var title = ""
            when(mCpaTaskDetailsData.task_info.task_type){
                1 -> title = "免审"
                2 -> title = "答题"
                3 -> title = "截图"
            }
            activity.findViewById<TextView>(R.id.tv_desc).text = "$title | 编号 ${mCpaTaskDetailsData.task_info.task_no}"

            // The image URL is the image base URL with head_img appended as is.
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


            // Hidden by default on every load; only status "1" with a task in progress shows it
            // again.
            activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE

            // Both adapter classes get the status as a static value, shared by all their
            // instances, before any new list is handed to them below.
            CPA_TaskStepAdapter.stepStatus = mCpaTaskDetailsData.step_status
            CPA_TaskValidateStepAdapter.stepStatus = mCpaTaskDetailsData.step_status
            // Statuses "1" and "2" are the active ones; "3", "4" and "5" differ only in the text
            // shown; any other value leaves the layout from the previous load.
            when (mCpaTaskDetailsData.step_status) {
                "1" -> {
                    //上传验证步骤
                    if (mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty() && mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    } else {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.VISIBLE

                        // The merged list keeps validate_steps first and collect_info after them,
                        // so the validate adapter shows both kinds in one list.
                        val list = arrayListOf<TaskValidateSteps>().apply {
                            if (!mCpaTaskDetailsData.task_info.validate_steps.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.validate_steps)
                            if (!mCpaTaskDetailsData.task_info.collect_info.isNullOrEmpty()) addAll(mCpaTaskDetailsData.task_info.collect_info)
                        }
                        activity.mTaskValidateStepAdapter.setList(list)
                    }

                    //按钮状态
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    // The download box holding this text is hidden a few lines below, so in this
                    // state the user acts through btnApply.
                    activity.findViewById<TextView>(R.id.tvDownProgress).text = "立即抢任务"

                    //普通
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE;
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE;


                    // doing_id "0" means no other task; both checks are needed, so a non-zero id
                    // with countdown 0 is treated as none in progress.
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

                    // Tapping the box gives up the running task named by oldTaskId; the listener
                    // is set on every status "1" load, even while the box is hidden.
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

                        activity.findViewById<TextView>(R.id.tvNormalTime).text = DateUtils.getNumberTime(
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

                            // Otherwise the attacher decides: once it allows submission the submit
                            // button shows; until then the download box shows the continue label
                            // and the second time text.
                            if (activity.attacher.canSubmit()) {
                                //普通
                                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvNormalTips).text = "立即提交"
                                activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.VISIBLE
                                activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                                // Task type 1 with no info to collect is handed in at once on each
                                // such load, with empty proof, without a tap.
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


                        // The old timer is cancelled first, so only one timer writes the two time
                        // views.
                        if (activity.timer != null) {
                            activity.timer?.cancel()
                        }
                        // For countDown 3600 the timer runs 3,600,000 ms, ticking each second
                        // through the loaded listener.
                        activity.timer = DetailsCountDownTimer(
                            mCpaTaskDetailsData,
                            mCpaTaskDetailsData.countDown * 1000L,
                            1000,
                            this
                        )
                        activity.timer?.start()
                    } else {
                        // With no time left, btnApply is shown disabled with the grey background,
                        // so taps on it do nothing.
                        activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE


                        //普通
                        activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvNormalTips).text = "已超时"

                        activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                        // The let block only groups the button changes; it has no effect on the
                        // result.
                        let {
                            //普通
                            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                            activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                            activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                        }
                    }
                }
                "3" -> {
                    // Statuses "3", "4" and "5" share this layout: the proof list and download box
                    // are hidden and btnApply is shown disabled; only the tip text differs.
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
     * Writes the remaining time into both tvNormalTime and tvNormalTime1, since which one is
     * visible depends on the branch that ran in status "2".
     */
    internal class DetailsCountDownTimer(
        private val data: CpaTaskDetailsData,
        millisInFuture: Long,
        countDownInterval: Long,
        private val listener: DetailsLoadedListener
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            // The remaining milliseconds are turned into whole seconds before formatting, so 61500
            // ms shows as 61 seconds.
            val time = DateUtils.getNumberTime(
                "${millisUntilFinished / 1000}",
                DateUtils.FormatType.HHmmss
            )
            listener.activity.findViewById<TextView>(R.id.tvNormalTime).text = time
            listener.activity.findViewById<TextView>(R.id.tvNormalTime1).text = time
        }

        /**
         * Reaching zero changes nothing; the expired layout appears only on a later load whose
         * countDown is not above zero.
         */
        override fun onFinish() {
        }

    }

    //答题出错确认按钮监听
    internal class AnswerErrorConfirmListener() :
        CpaAnswerErrorTipsDialog.ConfirmListener {
        /**
         * Confirming the refused-submission dialog does nothing here, so the screen stays as it
         * was.
         */
        override fun onConfirm() {
        }

    }

    //任务详情点击事件
    internal class DetailsClickListener(private val data: CpaTaskDetailsData) :
        View.OnClickListener {

        /**
         * The view's context is cast to this activity; any other context, or a null view, means
         * the tap does nothing.
         */
        override fun onClick(v: View?) {
            (v?.context as? CPA_TaskDetailsActivity)?.giveUpOldTask()
        }
    }
}
