/*
 * Shows one task's details and lets the user give up or submit it. preInit assigns activity and
 * presenter, and createContentView inflates through activity, so it needs them. setupViews checks
 * the intent ids and the stored token, then asks the server for the task, handing the reply to
 * TaskDetailLoadObserver. refreshDetailView rebuilds all views from taskData, including one
 * TaskStepItem per step; image steps also go into imageUploaders. Each onResume re-runs the
 * countdown and dependency checks, which decide what the submit button does. Picked images come
 * back through onActivityResult, where they are compressed and uploaded.
 */
package com.dorridor.gysdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.api.bean.PlatformDepend;
import com.dorridor.gysdk.api.bean.SubmitTaskStep;
import com.dorridor.gysdk.api.bean.TaskConfig;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.bean.TaskStep;
import com.dorridor.gysdk.api.result.ApiResult;
import com.dorridor.gysdk.ui.component.CountDownTickTimer;
import com.dorridor.gysdk.ui.component.GYImageUploaderView;
import com.dorridor.gysdk.ui.component.GYProgressButton;
import com.dorridor.gysdk.ui.component.GYTimeCountDown;
import com.dorridor.gysdk.ui.component.flow.GYFlowLayout;

import app.base.AppBarActivity;
import app.net.TaskApiClient;
import app.resolver.ActivityResolver;
import app.http.ApiClientHolder;
import app.imageutil.ApkUtils;
import app.imageutil.BitmapLoader;
import app.imageutil.DownloadHolder;
import app.imageutil.PermissionUtils;
import util.UriPathUtils;
import app.imageutil.UsageStatsHelper;
import app.task2.TagLabel;
import app.task2.TaskStepItem;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GYTaskDetailActivity extends AppBarActivity {

    /**
     * Filled from the "task_id" and "task_data_id" extras and sent with the detail and give-up
     * requests; submitTask reads the ids from taskData instead.
     */
    public String taskId, taskDataId;
    /**
     * Self-reference set in preInit and used as the Context for inflation, toasts and token
     * lookups, so it is null before preInit runs.
     */
    public GYTaskDetailActivity activity;
    /**
     * Created in preInit and handed to every TaskStepItem built by refreshDetailView.
     */
    public ActivityResolver presenter;
    /**
     * submitTask, checkDepends and refreshCountDown return early or skip work while this is null,
     * but refreshDetailView reads it directly, so it must be set before that call.
     */
    public TaskData taskData;

    public ImageView iconView;

    public TextView taskNameView;

    public GYFlowLayout tagsLayout;

    public TextView priceView;

    /**
     * The finish listener attached in createContentView hides the submit button when the timer
     * runs out; refreshCountDown replaces its timer.
     */
    public GYTimeCountDown countDown;

    public View specLayout;
    public TextView specView;

    public TextView runtimeView;

    public TextView noteView;

    public LinearLayout stepContainer;

    /**
     * Uploader views of image-gathering steps, in step order; onActivityResult reads requestCode
     * as an index here, matching the position given to setImageUploaderIndex.
     */
    public ArrayList<GYImageUploaderView> imageUploaders;

    public Button giveUpButton;

    public GYProgressButton submitButton;

    /**
     * One item per task step; downloads and pending handler callbacks of these items are stopped
     * before a rebuild and in onDestroy.
     */
    public ArrayList<TaskStepItem> stepViews;

    /**
     * Foreground time of the task's bundle in milliseconds from UsageStatsHelper, set in
     * refreshCountDown; refreshDetailView prints the raw value.
     */
    public Long watchedTime;

    /**
     * Keeps refreshCountDown from opening the usage-access settings more than once per activity
     * instance; submitTask opens them on each attempt without permission.
     */
    private boolean usageAccessRequested;


    @Override
    public final View createContentView(RelativeLayout container) {
        // The layout is inflated with no parent, and the returned root is what the base class
        // places into container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.gy_activity_task_detail, null);
        iconView = contentView.findViewById(R.id.iv_icon);
        taskNameView = contentView.findViewById(R.id.tv_task_name);

        tagsLayout = contentView.findViewById(R.id.fl_tags);

        priceView = contentView.findViewById(R.id.tv_price);

        countDown = contentView.findViewById(R.id.ll_timer);
        // Once the remaining time reaches zero, the user can no longer submit from this screen.
        countDown.setOnCountDownFinishListener(() -> submitButton.setVisibility(View.INVISIBLE));


        specLayout = contentView.findViewById(R.id.ll_spec);
        specView = contentView.findViewById(R.id.tv_task_detail_spec);
        runtimeView = contentView.findViewById(R.id.tv_task_detail_runtime);

        noteView = contentView.findViewById(R.id.tv_task_detail_note);

        stepContainer = contentView.findViewById(R.id.layout_step_container);

        giveUpButton = contentView.findViewById(R.id.btn_giveup);
        submitButton = contentView.findViewById(R.id.ll_submit);
        return contentView;
    }

    @Override
    public final void setupViews() {
        setupBackButton();
        // Created here, before any refresh, because refreshDetailView and onActivityResult use the
        // list without a null check.
        imageUploaders = new ArrayList<>();
        Intent intent = getIntent();
        // Without extras both ids stay null, and the check below finishes the activity.
        if (intent != null && intent.getExtras() != null) {
            taskId = intent.getStringExtra("task_id");
            taskDataId = intent.getStringExtra("task_data_id");
        }
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(taskDataId)) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Every request here sends the stored token, so the screen closes when none exists.
        if (!GYConfiguration.getInstance().hasAuthToken()) {
            Toast.makeText(this, "登录信息异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoading(null);
        TaskApiClient apiClient = TaskApiClient.getInstance();
        TaskDetailLoadObserver observer = new TaskDetailLoadObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        // getTaskInfo, giveUpTask and submitTask all take the same three keys: token, taskId and
        // taskDataId.
        params.put("token", GYConfiguration.getInstance().getAuthToken(activity));
        params.put("taskId", taskId);
        params.put("taskDataId", taskDataId);
        ApiClientHolder holder = ApiClientHolder.getInstance();
        Observable<ApiResult<TaskData>> observable = apiClient.api.getTaskInfo(params);
        holder.subscribe(observable, observer);
    }


    @Override
    public final void preInit() {
        activity = this;
        presenter = new ActivityResolver(this);
        presenter.activity = this;
    }


    /**
     * Can be called repeatedly: tags, step views, uploaders and the step container are cleared
     * before being rebuilt from taskData.
     */
    public final void refreshDetailView() {
        Glide.with((Context) activity)
                .load(taskData.getAppIcon())
                .into(iconView);
        // Example: count 5 and unit "pts" give "+ 5pts"; the "+" at index 0 is drawn at 0.8 size,
        // and the last three characters, "pts", at 0.6. The unit must not be null, since its
        // length sets the second span.
        String price = "+ " + taskData.getCurrencyCount() + taskData.getCurrencyUnit();
        SpannableString spannableString = new SpannableString(price);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
        spannableString.setSpan(relativeSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.6f),
                price.length() - taskData.getCurrencyUnit().length(), price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(spannableString);
        taskNameView.setText(taskData.getTaskName());
        tagsLayout.removeAllViews();
        // Each label from labelSet becomes one TagLabel in the flow layout.
        for (String s : taskData.labelSet()) {
            TagLabel textView = new TagLabel(activity);
            textView.setText(s);
            tagsLayout.addView(textView);
        }

        TaskConfig config = taskData.getConfig();
        if (config != null) {
            int runtime = config.getRuntime();
            // The spec row appears only for a positive runtime. These rows and the note are only
            // made visible here, never hidden again on a later refresh.
            if (runtime > 0) {
                specLayout.setVisibility(View.VISIBLE);
                String spec = "试玩时长 ≥ " + runtime + "秒";
                specView.setText(spec);
            }
            boolean runtimeWatch = taskData.runtimeWatch();
            if (runtime > 0 && runtimeWatch) {
                runtimeView.setVisibility(View.VISIBLE);
                runtimeView.setText("已试玩：" + watchedTime);
            }
        }
        if (taskData.showTaskDescribe()) {
            View noteLayout = findViewById(R.id.ll_note);
            noteLayout.setVisibility(View.VISIBLE);
            noteView.setText(taskData.getTaskDescribe());
        }
        // Old step items may still have a download or a posted Runnable, so those are stopped
        // before the items are dropped.
        if (stepViews != null) {
            for (int i = 0; i < stepViews.size(); i++) {
                TaskStepItem item = stepViews.get(i);
                if (item.downloading) {
                    DownloadHolder holder = item.downloadRequest;
                    if (holder != null) {
                        holder.cancel();
                    }
                }
                if (item.pendingTask != null) {
                    item.mainHandler.removeCallbacks(item.pendingTask);
                }
            }
            stepViews.clear();
        }
        stepViews = new ArrayList<>();
        imageUploaders.clear();
        stepContainer.removeAllViews();
        List<TaskStep> steps = taskData.getSteps();
        if (steps != null && !steps.isEmpty()) {
            // position counts only image-gathering steps. For steps [text, image, text, image],
            // the two uploaders get indices 0 and 1, matching their places in imageUploaders.
            int position = 0;
            for (int i = 0; i < steps.size(); i++) {
                TaskStep step = steps.get(i);
                TaskStepItem stepItem = new TaskStepItem(this, presenter, taskData, step);
                stepContainer.addView(stepItem);
                stepViews.add(stepItem);
                if (step.isGatherImage()) {
                    stepItem.setImageUploaderIndex(position++);
                    // imageUploaders is cleared before this loop, so entries and indices both
                    // restart at 0 on a second refresh.
                    imageUploaders.add(stepItem.getIvUpload());
                }
            }
        }

        // The listener is set again on each refresh; the negative button has no listener and only
        // closes the dialog, and the positive one calls giveUp.
        giveUpButton.setOnClickListener(v -> {
            new AlertDialog.Builder(activity).setMessage("确定放弃任务吗？")
                    .setNegativeButton("坚持一下", null)
                    .setPositiveButton("确定", this::giveUp)
                    .show();
        });
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as this::giveUp;
     * the arguments are not used. The request sends the intent ids, and GiveUpTaskObserver handles
     * the reply.
     */
    public final void giveUp(DialogInterface dialogInterface, int i) {
        showLoading("请稍等...");
        TaskApiClient apiClient = TaskApiClient.getInstance();
        GiveUpTaskObserver observer = new GiveUpTaskObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", GYConfiguration.getInstance().getAuthToken(activity));
        params.put("taskId", taskId);
        params.put("taskDataId", taskDataId);
        ApiClientHolder holder = ApiClientHolder.getInstance();
        Observable<ApiResult<Integer>> observable = apiClient.api.giveUpTask(params);
        holder.subscribe(observable, observer);
    }

    /**
     * Checks run in a fixed order, and the first one that fails stops the submit: task state,
     * watched time, presence of steps, then that every gather step has text or a URL. Only after
     * all pass does it show loading and send the request.
     */
    public final void submitTask() {
        if (taskData == null || taskData.isTimeoutOrDisabled()) {
            Toast.makeText(activity, "已超时，或状态已改变", Toast.LENGTH_SHORT).show();
            return;
        }
        if (taskData.runtimeWatch()) {
            // 检测时长
            if (!PermissionUtils.hasUsageStatsPermission(activity)) {
                // Without usage-stats access the settings screen opens and nothing is sent; the
                // user must tap submit again after returning.
                PermissionUtils.openUsageAccessSettings(activity);
                return;
            } else {
                TaskConfig config = taskData.getConfig();
                int runtime = config != null ? config.getRuntime() : 0;
                if (runtime > 0) {
                    if (UsageStatsHelper.instance == null) {
                        UsageStatsHelper.instance = new UsageStatsHelper();
                    }
                    UsageStatsHelper usageStatsHelper = UsageStatsHelper.instance;
                    long foregroundTime = usageStatsHelper.getForegroundTime(activity, taskData.getBundleId());
                    // runtime is in seconds and foregroundTime in milliseconds. Example: runtime
                    // 60 and foregroundTime 45500 give 45 seconds by integer division, so diff is
                    // 15 and the toast asks for 15 more seconds. A null config gives runtime 0,
                    // which skips the check.
                    long diff = runtime - (foregroundTime / 1000);
                    if (diff > 0) {
                        Toast.makeText(activity, "试玩时间不足，还需至少" + diff + "秒", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        List<TaskStep> stepList = taskData.getSteps();
        if (stepList == null || stepList.isEmpty()) {
            Toast.makeText(activity, "没有可提交的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<SubmitTaskStep> dataList = new ArrayList<>();
        boolean hasEmpty = false;
        for (int i = 0; i < stepList.size(); i++) {
            TaskStep step = stepList.get(i);
            // Steps that do not gather data are left out of the submission.
            if (!step.isGather()) {
                continue;
            }
            dataList.add(SubmitTaskStep.fromTaskStep(step));
            // Every gather step is still added to dataList, but a single step with neither text
            // nor URL aborts the whole submit.
            if (TextUtils.isEmpty(step.getGatherText()) && TextUtils.isEmpty(step.getGatherUrl())) {
                hasEmpty = true;
            }
        }
        if (hasEmpty) {
            Toast.makeText(activity, "请按要求提交数据", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在提交...");
        TaskApiClient apiClient = TaskApiClient.getInstance();
        // The submitted ids come from taskData, not from the intent fields used by the other
        // requests.
        String submitTaskId = taskData.getTaskId();
        String submitTaskDataId = taskData.getTaskDataId();
        SubmitTaskObserver observer = new SubmitTaskObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", GYConfiguration.getInstance().getAuthToken(activity));
        params.put("taskId", submitTaskId);
        params.put("taskDataId", submitTaskDataId);
        // Each step is serialized on its own with fastjson, so submitData is a list of JSON
        // strings rather than nested objects.
        ArrayList<String> submitData = new ArrayList<>(dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            submitData.add(JSON.toJSONString(dataList.get(i)));
        }
        params.put("submitData", submitData);
        ApiClientHolder holder = ApiClientHolder.getInstance();
        Observable<ApiResult<Integer>> observable = apiClient.api.submitTask(params);
        holder.subscribe(observable, observer);
    }

    /**
     * Configures the submit button on every resume. It returns early when there is no task or it
     * has timed out, leaving the button as it was. Otherwise the first missing dependency switches
     * the button to download mode. When there are no dependencies, all are installed, or the task
     * matches the device brand, the button is set up to submit.
     */
    public final void checkDepends() {
        if (taskData == null || taskData.isTimeout()) {
            return;
        }
        String platformCode = taskData.getPlatformCode();
        // The match is a case-insensitive suffix test. For example, platform code "store_abc" on a
        // device whose manufacturer is "ABC" skips the dependency check.
        if (platformCode != null && platformCode.toLowerCase().endsWith(Build.MANUFACTURER.toLowerCase())) {
            Log.i("GYTaskDetailActivity", "checkIfDepends: 同品牌任务，无需检测依赖");
        } else {
            if (taskData.hasDepends()) {
                Log.d("GYTaskDetailActivity", "checkIfDepends: has depends");
                for (int i = 0; i < taskData.getDepends().size(); i++) {
                    PlatformDepend depend = taskData.getDepends().get(i);
                    Log.d("GYTaskDetailActivity", "checkIfDepends: check->" + depend.getPackageName());
                    // A dependency without a package name or a download URL cannot be checked or
                    // fetched, so it is skipped.
                    if (TextUtils.isEmpty(depend.getPackageName()) || TextUtils.isEmpty(depend.getUrl())) {
                        continue;
                    }
                    if (!ApkUtils.isAppInstalled(activity, depend.getPackageName())) {
                        Log.d("GYTaskDetailActivity", "checkIfDepends: 未安装");
                        String name = depend.getName();
                        String packageName = depend.getPackageName();
                        String url = depend.getUrl();
                        Log.d("GYProgressButton",
                                "initDownload: name=" + name + ", pkg=" + packageName + ", url=" + url);
                        // The button gets status 1 plus the app name, package and URL, with
                        // submitTask as its click action. The return means later dependencies and
                        // the submit setup below are not reached on this pass.
                        submitButton.status = 1;
                        submitButton.appName = name;
                        submitButton.packageName = packageName;
                        submitButton.downloadUrl = url;
                        submitButton.clickAction = this::submitTask;
                        submitButton.initDownloadStatus();
                        return;
                    } else {
                        Log.d("GYTaskDetailActivity", "checkIfDepends: 已安装");
                    }
                }
            } else {
                Log.d("GYTaskDetailActivity", "checkIfDepends: no depend");
            }
        }

        // Reached only when no dependency needs installing; status 7 with the submit label makes a
        // tap call submitTask.
        Runnable action = this::submitTask;
        submitButton.updateStatus(7);
        submitButton.clickAction = action;
        if (!TextUtils.isEmpty("点击提交")) {
            submitButton.statusText.setText("点击提交");
        }
    }

    /**
     * Runs on every resume. A disabled or timed-out task hides the submit button and shows the
     * timeout text. Otherwise any running timer is cancelled and a new one starts for the time
     * left. For watched-runtime tasks it also refreshes watchedTime and its label.
     */
    public final void refreshCountDown() {
        if (taskData != null) {
            if (taskData.isTimeoutOrDisabled()) {
                submitButton.setVisibility(View.INVISIBLE);
                countDown.countdownLayout.setVisibility(View.GONE);
                countDown.timeoutText.setVisibility(View.VISIBLE);
            } else {
                // Example: an expiration time 120000 ms ahead of now gives a two-minute timer;
                // zero or less shows the timeout text instead.
                long remaining = taskData.getExpirationTime() - System.currentTimeMillis();
                CountDownTimer timer = countDown.countDownTimer;
                // Cancelling the old timer first keeps two timers from ticking into the same view
                // after several resumes.
                if (timer != null) {
                    timer.cancel();
                    countDown.countDownTimer = null;
                }
                if (remaining > 0L) {
                    countDown.countdownLayout.setVisibility(View.VISIBLE);
                    countDown.timeoutText.setVisibility(View.GONE);
                    countDown.countDownTimer = new CountDownTickTimer(countDown, remaining);
                    countDown.countDownTimer.start();
                } else {
                    countDown.countdownLayout.setVisibility(View.GONE);
                    countDown.timeoutText.setVisibility(View.VISIBLE);
                }
            }
            TaskConfig config = taskData.getConfig();
            if (config != null) {
                int runtime = config.getRuntime();
                boolean runtimeWatch = taskData.runtimeWatch();
                if (runtime > 0 && runtimeWatch) {
                    // The settings screen opens only on the first resume without permission; later
                    // resumes just read whatever usage data is available.
                    if (!usageAccessRequested && !PermissionUtils.hasUsageStatsPermission(activity)) {
                        usageAccessRequested = true;
                        PermissionUtils.openUsageAccessSettings(activity);
                    }
                    if (UsageStatsHelper.instance == null) {
                        UsageStatsHelper.instance = new UsageStatsHelper();
                    }
                    UsageStatsHelper usageStatsHelper = UsageStatsHelper.instance;
                    watchedTime = usageStatsHelper.getForegroundTime(activity, taskData.getBundleId());
                    // watchedTime is in milliseconds, so 45500 is shown as "已试玩：45秒".
                    runtimeView.setText("已试玩：" + watchedTime / 1000 + "秒");
                    Log.d("GYTaskDetailActivity", "startTask: " + watchedTime);
                }
            }
        }
    }

    @Override
    public final void setupTitle(TextView textView) {
        textView.setText("任务详情");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("GYTaskDetailActivity", "onActivityResult: data=" + data);
        if (data == null) {
            return;
        }

        String file = null;
        // Any exception while resolving the URI leaves file null, which the check below turns into
        // an early return.
        try {
            Uri uri = data.getData();
            Log.d("GYTaskDetailActivity", "onActivityResult: uri=" + uri);
            file = UriPathUtils.getPath(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("GYTaskDetailActivity", "onActivityResult: image path=" + file);
        if (file == null || TextUtils.isEmpty(file) || imageUploaders.size() <= requestCode) {
            return;
        }
        String folderPath = getExternalCacheDir().getPath();
        File result = null;
        try {
            result = BitmapLoader.compressImageToFile(folderPath, file);
        } catch (IOException e) {
            // A compression failure is reported with a toast and the upload is skipped.
            e.printStackTrace();
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result != null) {
            GYImageUploaderView ivPic = imageUploaders.get(requestCode);
            TaskApiClient apiClient = TaskApiClient.getInstance();
            ScreenshotUploadObserver observer = new ScreenshotUploadObserver(this, ivPic);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), result);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", result.getName(), fileBody);
            RequestBody tokenBody = RequestBody.create(MultipartBody.FORM,
                    GYConfiguration.getInstance().getAuthToken(this));
            ApiClientHolder holder = ApiClientHolder.getInstance();
            Observable<ApiResult<Object>> observable = apiClient.api.uploadFile(part, tokenBody);
            holder.subscribe(observable, observer);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = countDown.countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDown.countDownTimer = null;
        }
        if (stepViews != null) {
            for (int i = 0; i < stepViews.size(); i++) {
                TaskStepItem item = stepViews.get(i);
                if (item.downloading) {
                    DownloadHolder holder = item.downloadRequest;
                    if (holder != null) {
                        holder.cancel();
                    }
                }
                if (item.pendingTask != null) {
                    item.mainHandler.removeCallbacks(item.pendingTask);
                }
            }
            stepViews.clear();
        }
        if (submitButton != null && submitButton.downloading) {
            submitButton.downloadHolder.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshCountDown();
        checkDepends();
    }
}
