/*
 * Runs the SDK home screen, which has an answer-task list in a RecyclerView, a CPL task ListView
 * with category buttons, a horizontal strip of the user's tasks, a float entry, a slide-in entry
 * and a novice reward dialog. createIntent sets up the SDK context, the oaid and the user before
 * the activity starts. onCreate binds the views and adapters, creates the HomePopupController and
 * starts the permission request. Results then come back through the public apply/show methods,
 * which take SdkHomeModelBean data, while the static ResultHolder.result is read directly for the
 * customer service entry, pending task lookup and search. The loading, error and success layouts
 * are switched as a group by showLoading, showNetError and showSuccessView.
 */
package com.obrevel.sdk.home_page;

import app.sdk.home.task.PermissionHandler;
import app.sdk.home.task.CustomerServiceClickListener;
import app.sdk.home.task.HomeEntryClickListener;
import app.sdk.home.task.ScrollListener;
import app.sdk.home.task.SlideEntryClickListener;
import app.sdk.home.task.QuestionGuideRunnable;
import app.sdk.home.task.SelectorHolder;
import app.sdk.home.task.AnswerTaskAdapter;
import app.sdk.home.task.FloatPopupRunnable;
import app.sdk.home.task.CylaTiaGuideRunnable;
import app.sdk.home.task.TaskListAdapter;
import app.sdk.home.task.SlideInAnimatorListener;
import app.sdk.home.task.HomePopupController;
import app.sdk.home.task.NoviceDialogDismissListener;
import app.sdk.home.task.HomeEntryClickListener2;
import app.sdk.home.task.HomeGuideRunnable;
import app.sdk.home.task.NoviceRewardReceiveListener;
import app.sdk.home.task.RandomTaskExchangeListener;
import app.sdk.home.task.ResultHolder;
import app.sdk.home.task.SizeTagHandler;
import app.sdk.home.util.AppUtils2;
import app.sdk.home.callback.BaseActivity;
import app.task.callback.Tagged;
import app.common.SdkContext;
import app.common.ToastHelper;
import app.download.executor.ImageLoader;
import app.permission.PermissionRequester;
import app.cpl.feedback.CplTaskListAdapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.ObrevelSdkManager;
import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_search.SearchCPLActivity;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.my_task.MyTaskActivity;
import com.obrevel.sdk.cpl_task.CplTaskBean;
import com.obrevel.sdk.cpl_task.CplTaskCategoryButton;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.gif.GifView2;
import com.obrevel.sdk.user.UserInfo;
import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.ArrayList;
import java.util.List;

//SDK首页
public class SDKHomeActivity extends BaseActivity implements View.OnClickListener, Tagged {


    /**
     * Built in onCreate; onRequestPermissionsResult offers every permission result to it before
     * the superclass.
     */
    public PermissionRequester permissionHelper;//判断权限动态申请

    public View answerTaskButton;//做题赚钱 tab
    public View cplTaskButton;//CPL任务 tab
    public View myTaskButton;//我的任务
    public View tabsLayout;//任务类型标签栏
    public View rightHeadButton;//右上角按钮


    public ListView taskListView;//CPL任务列表
    public ViewGroup categoryContainer;//二级分类按钮容器
    public GifView2 floatView;//悬浮窗动图
    public View slideView;//滑入入口
    public PartTransparentLayout partTransparentLayout;//半透明弹窗


    /**
     * Receives the answer task list in applyTaskData and is given emptyView in onCreate.
     */
    public AnswerTaskAdapter answerAdapter = new AnswerTaskAdapter();
    /**
     * Bound once to taskListView in onCreate; applyCplTasks replaces its tasks list and notifies
     * it instead of setting a new adapter.
     */
    public CplTaskListAdapter cplAdapter = new CplTaskListAdapter();
    /**
     * Feeds the horizontal myTaskRecycler; showMyTasks replaces its tasks list.
     */
    public TaskListAdapter myTaskAdapter = new TaskListAdapter();


    /**
     * Created in onCreate after all views are bound; onResume and the retry button ask it to
     * refresh tasks.
     */
    public HomePopupController pageManager;//首页数据管理



    public View loadingProgressBar;//加载动画
    public View netErrLayout;//网络错误布局
    public View successLayout;//成功后布局
    public View failButton;//重试按钮


    /**
     * Starts true and is passed to the first refresh in onResume, then cleared, so later onResume
     * refreshes pass false.
     */
    public boolean showNovice = true;
    /**
     * Read from the "toMyTask" extra and consumed once by checkPendingTaskOpen.
     */
    public boolean toMyTask;//是否跳转我的任务列表


    public int scrollState = 0;

    /**
     * Read from the "cpl_task_id" extra; set back to null once checkPendingTaskOpen opens the
     * matching task, so it opens at most once.
     */
    public String cplTaskId;//要在打开界面后直接打开的任务id


    public int retryCount = 0;


    public RecyclerView myTaskRecycler;//我的任务RecyclerView
    public RecyclerView taskRecycler;//做题赚钱RecyclerView
    public View emptyView;//做题赚钱空提示


    public View cplLayout;//CPL任务布局(分类+任务)


    /**
     * onResume refreshes only while this is true.
     */
    public boolean needRefresh;//是否需要刷新数据


    public float scrollOffset;


    /**
     * Static wrapper that forwards to the instance check on the given activity.
     */
    public static boolean shouldShowNoviceDialog(SDKHomeActivity activity) {
        return activity.shouldShowNoviceDialog();
    }


    /**
     * Same as the four-argument form with toMyTask set to false.
     */
    public static Intent createIntent(Activity activity, String userId,String oaId) {
        return createIntent(activity, userId,oaId,false);
    }


    /**初始化 并创建跳转intent*/
    public static Intent createIntent(Activity activity, String userId,String oaId,boolean toMyTask) {
        // The SDK has to be initialized before ToastHelper.context can be cast to SdkContext
        // below.
        ObrevelSdkManager.init(activity.getApplication());
        // If the cast or the preference write throws, a toast is shown and null is returned, so
        // callers must check for a null intent.
        try {
            SdkContext sdkContext = (SdkContext) ToastHelper.context;
            sdkContext.oaid = oaId;
            // Keeps the oaid in default preferences under "obrevel_sdk_oaid" as well as on the
            // context.
            PreferenceManager.getDefaultSharedPreferences(sdkContext.application).edit().putString("obrevel_sdk_oaid", oaId).apply();
        }catch (Exception e){
            ToastHelper.showToast("初始化异常 请确认是否调用init方法");
            return null;
        }


        // Registers a user that carries only the given id before the activity is launched.
        UserInfo userInfo = new UserInfo();
        userInfo.setUser_id(userId);
        UserInfo.initUserInfo(userInfo);


        Intent intent = new Intent(activity, SDKHomeActivity.class);
        // onCreate reads this extra back with a default of false.
        intent.putExtra("toMyTask",toMyTask);


        ToastHelper.log("appId:" + ((SdkContext) ToastHelper.context).getAppId() + " userId:" + userId + " oaid:" + oaId);


        return intent;
    }


    /**是否还未显示过新手弹窗*/
    public final boolean shouldShowNoviceDialog() {
        // Returns true until the "obrevel_sdk_novice_dialog_showed" preference is true, and false
        // after that.
        return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("obrevel_sdk_novice_dialog_showed", false);
    }


    /**设置客服入口*/
    public static void initCustomerService(View customerService) {
        // A missing result is treated as an empty customer_service value, so the entry is hidden
        // both when there is no data and when the field is empty.
        if (AppUtils2.isEmpty(ResultHolder.result != null ? ResultHolder.result.customer_service : "")) customerService.setVisibility(View.GONE);
        else {
            customerService.setVisibility(View.VISIBLE);
            customerService.setOnClickListener(new CustomerServiceClickListener());
        }
    }


    /**显示做题赚钱*/
    public void showAnswerTasks() {
        // The two task areas are mutually exclusive; this does not change the tab selection, which
        // onClick and applyTaskData handle.
        taskRecycler.setVisibility(View.VISIBLE);
        cplLayout.setVisibility(View.GONE);
    }


    /**显示CPL任务*/
    public void showCplTasks() {
        taskRecycler.setVisibility(View.GONE);
        cplLayout.setVisibility(View.VISIBLE);
    }


    //<editor-fold desc="life_cycle">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.obrevel_activity_sdk_home);
        AppUtils2.setStatusBarColor(this, R.color.pale_white);
        AppUtils2.setStatusBarDarkFont(this, true);


        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        toMyTask = getIntent().getBooleanExtra("toMyTask",false);
        cplTaskId = getIntent().getStringExtra("cpl_task_id");


        loadingProgressBar = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        // The retry button is handled in onClick and triggers a full refresh.
        failButton.setOnClickListener(this);


        partTransparentLayout = findViewById(R.id.layout_part_transparent);


        TextView titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);


        cplLayout = findViewById(R.id.layout_cpl);

        myTaskButton = findViewById(R.id.btn_my_task);
        categoryContainer = findViewById(R.id.container_category);


        taskListView = findViewById(R.id.lv);
        taskListView.setAdapter(cplAdapter);
        rightHeadButton = findViewById(R.id.btn_head_layout_right);


        floatView = findViewById(R.id.float_view);
        slideView = findViewById(R.id.slide_view);


        myTaskRecycler = findViewById(R.id.rv_my_task);
        // Horizontal layout, so pending tasks scroll sideways.
        myTaskRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myTaskRecycler.setAdapter(myTaskAdapter);


        tabsLayout = findViewById(R.id.layout_tabs);
        answerTaskButton = findViewById(R.id.btn_answer_task);
        cplTaskButton = findViewById(R.id.btn_cpl_task);
        // The answer tab starts selected, so when both task kinds exist applyTaskData shows answer
        // tasks until the user picks the CPL tab.
        answerTaskButton.setSelected(true);


        taskRecycler = findViewById(R.id.rv);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskRecycler.setAdapter(answerAdapter);
        // The adapter gets the empty hint view for when it has no answer tasks.
        answerAdapter.emptyView = emptyView;


        // Created after every view field is assigned, since the controller receives this activity.
        pageManager = new HomePopupController(this);


        permissionHelper = new PermissionRequester(this, new PermissionHandler(this));
        // Starts the permission request last in onCreate; the outcome comes back through
        // onRequestPermissionsResult.
        permissionHelper.requestPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the helper consumes the result, the superclass is not called.
        if (permissionHelper.onPermissionsResult(requestCode, permissions, grantResults)) return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        super.onResume();


        // With needRefresh true, the first refresh passes showNovice=true and every later one
        // passes false.
        if (needRefresh) {
            pageManager.refreshTasks(showNovice, ToastHelper.getRefreshOption());
            showNovice = false;
        }
    }
    //</editor-fold>


    /**设置做题任务数据并切换显示的任务类型*/
    public void applyTaskData(SdkHomeModelBean result) {
        // Answer tasks go to their adapter even when only the CPL area will be visible.
        answerAdapter.setTasks(result.task_list);


        // Example: with both kinds present and the CPL tab selected, the tabs show and CPL is
        // displayed. With only CPL tasks, the tabs hide and CPL is displayed. With neither kind,
        // the answer list (with its empty hint) is displayed.
        if (result.haveCplTask() && result.haveAnswerTask()) {//两种任务都有显示tab
            tabsLayout.setVisibility(View.VISIBLE);
            if(cplTaskButton.isSelected()){
                showCplTasks();
            }else{
                showAnswerTasks();
            }
        } else {//只有一种时隐藏tab
            tabsLayout.setVisibility(View.GONE);
            if (result.haveCplTask()) {
                showCplTasks();
            } else {
                showAnswerTasks();
            }
        }
    }


    /**打开启动时指定的任务详情 或跳转我的任务*/
    public void checkPendingTaskOpen() {
        // Without a task id, toMyTask makes the activity simulate one tap on the my-task button,
        // then clears the flag so a later call does not repeat it.
        if(AppUtils2.isEmpty(cplTaskId)){
            if(toMyTask){
                myTaskButton.performClick();
                toMyTask=false;
            }
            return;
        }


        // The CPL list is searched first and then the ongoing list, and the first matching task_id
        // opens details. If neither list holds the id, it is kept for a later call.
        SdkHomeModelBean bean = ResultHolder.result;


        if(bean!=null && bean.cpl_task_list!=null){
            for(CplTaskBean cplTask:bean.cpl_task_list){
                if(cplTaskId.equals(cplTask.task_id)){
                    CPLTaskDetailsActivity.start(SDKHomeActivity.this,cplTaskId);
                    cplTaskId = null;
                    return;
                }
            }
        }


        if(bean!=null && bean.ongoing_task_list!=null){
            for(TaskBean cplTask:bean.ongoing_task_list){
                if(cplTaskId.equals(cplTask.task_id)){
                    CPLTaskDetailsActivity.start(SDKHomeActivity.this,cplTaskId);
                    cplTaskId = null;
                    return;
                }
            }
        }
    }


    /**显示CPL任务二级分类按钮*/
    public void buildCategoryButtons(List<CplTaskBean> categories) {
        // Removing the old buttons first keeps a rebuild from duplicating categories.
        categoryContainer.removeAllViews();


        for (CplTaskBean category : categories) {
            CplTaskCategoryButton button = new CplTaskCategoryButton(this, category);
            // Each button gets its own SelectorHolder with its category bean and the button
            // itself.
            button.setOnClickListener(new SelectorHolder(this, category, button));
            categoryContainer.addView(button);
        }

        // The scroll listener is attached only after the buttons exist, because
        // syncCategorySelection reads them.
        taskListView.setOnScrollListener(new ScrollListener(this));
    }


    /**列表滚动时通过视图的定位同步 二级分类的选择*/
    public void syncCategorySelection(){
        // One less than the first visible position, floored at 0. For example, first visible 0
        // gives item 0 and first visible 5 gives item 4.
        int listPosition = taskListView.getFirstVisiblePosition()-1;
        if(listPosition<0){
            listPosition=0;
        }


        CplTaskBean bean = cplAdapter.getCplTask(listPosition);
        // A task without a category leaves the current button selection untouched.
        if(AppUtils2.isEmpty(bean.category)){
            return;
        }

        // Each button is selected only when its category equals the visible task's category, so
        // every other button is cleared.
        for(int i = 0; i < categoryContainer.getChildCount(); ++i){
            CplTaskCategoryButton categoryButton = (CplTaskCategoryButton) categoryContainer.getChildAt(i);
            if(categoryButton.bean.category.equals(bean.category)){
                categoryButton.setSelected(true);
            }else{
                categoryButton.setSelected(false);
            }
        }
    }


    public void applyCplTasks(SdkHomeModelBean result) {
        // A null or empty CPL list leaves the previous buttons and adapter data as they were.
        if (result.cpl_task_list != null && !result.cpl_task_list.isEmpty()) {
            List<CplTaskBean> categories = result.getCategory();
            buildCategoryButtons(categories);

            // The adapter takes the result's list itself rather than a copy.
            cplAdapter.tasks = result.cpl_task_list;
            cplAdapter.notifyDataSetChanged();

            // Syncs after the data changes so the highlighted category matches the first visible
            // task.
            syncCategorySelection();
        }
    }


    /**
     * One of three mutually exclusive page states, along with showLoading and showSuccessView.
     */
    public void showNetError() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.fail_btn) {
            // Retry always passes true for the novice flag, unlike later onResume refreshes.
            pageManager.refreshTasks(true, ToastHelper.getRefreshOption());
        } else if (id == R.id.layout_search) {
            // Search receives all tasks and the recommend list from the shared ResultHolder
            // result.
            SearchCPLActivity.start(this, ResultHolder.result.getAllTask(), ResultHolder.result.recommend_list);
        } else if (id == R.id.btn_my_task) {
            MyTaskActivity.start(this);
        } else if (id == R.id.btn_answer_task) {
            // Tapping the tab that is already selected does nothing.
            if(!answerTaskButton.isSelected()){
                showAnswerTasks();
                answerTaskButton.setSelected(true);
                cplTaskButton.setSelected(false);
            }
        } else if (id == R.id.btn_cpl_task) {
            if(!cplTaskButton.isSelected()){
                showCplTasks();
                cplTaskButton.setSelected(true);
                answerTaskButton.setSelected(false);
            }
        }
    }


    /**
     * A null bean hides the float view. Otherwise its image is loaded from bean.url and a click
     * opens the entry.
     */
    public void showFloatEntry(final HomeEntryBean bean) {
        if (bean == null) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(bean.url, floatView);
            floatView.setOnClickListener(new HomeEntryClickListener(SDKHomeActivity.this, bean));
        }
    }


    /**
     * A null bean hides the slide entry. Otherwise its image is loaded and a 0-to-1 animation runs
     * over 500 ms, with each frame handed to SlideInAnimatorListener.
     */
    public void showSlideEntry(final HomeEntryBean bean) {
        if (bean == null) {
            slideView.setVisibility(View.GONE);
        } else {
            slideView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(bean.url, slideView);
            slideView.setOnClickListener(new SlideEntryClickListener(this, bean));
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new SlideInAnimatorListener(this, animator));
            animator.setDuration(500);
            animator.start();
        }
    }


    /**
     * A null or empty list hides the strip. Otherwise the adapter's list is replaced and
     * refreshed.
     */
    public void showMyTasks(ArrayList<TaskBean> pendingTasks) {
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            myTaskRecycler.setVisibility(View.GONE);
        } else {
            myTaskRecycler.setVisibility(View.VISIBLE);

            myTaskAdapter.tasks = pendingTasks;
            myTaskAdapter.notifyDataSetChanged();
        }
    }


    public void showSuccessView() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }


    public void handleFloatEntry(SdkHomeModelBean result) {
        // With a slide entry present and the novice dialog not yet shown, a tap on the slide view
        // is simulated. Otherwise the float entry type picks a delayed guide: a float entry of
        // another type posts nothing, and no float entry posts the common dialog.
        if (result.slideEntry != null && shouldShowNoviceDialog()) slideView.performClick();
        else {
            if (result.floatEntry != null) {
                if (result.floatEntry.isCylaTiaType()) delayCylaTia();
                else if (result.floatEntry.isEveryday88Type()) delayEveryday88Dialog();
            } else delayCommonDialog();
        }
    }


    /**
     * Each delay* method posts its runnable to the SDK main handler with a 500 ms delay.
     */
    public void delayEveryday88Dialog() {
        ((SdkContext)ToastHelper.context).getMainHandler().postDelayed(new HomeGuideRunnable(this), 500);
    }


    public void delayCommonDialog() {
        ((SdkContext)ToastHelper.context).getMainHandler().postDelayed(new QuestionGuideRunnable(this), 500);
    }


    public void delayFloatPopup() {
        ((SdkContext)ToastHelper.context).getMainHandler().postDelayed(new FloatPopupRunnable(this), 500);
    }


    /**显示新手奖励弹窗*/
    public void showNoviceRewardDialog(final HomeEntryBean bean) {
        // Returns early so no dialog is created for a finished activity.
        if (AppUtils2.isActivityFinished(this)) {
            return;
        }


        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first, and its content view is set at the end of this method.
        dialog.show();

        // Dismissal is handled by NoviceDialogDismissListener with this activity.
        dialog.setOnDismissListener(new NoviceDialogDismissListener(this));


        View contentView = View.inflate(this, R.layout.obrevel_novice_reward_dialog, null);


        final View completeView = contentView.findViewById(R.id.symbol_complete);
        View button = contentView.findViewById(R.id.btn_confirm);
        View askButton = contentView.findViewById(R.id.btn_exchange);


        TextView appSubtitleView = contentView.findViewById(R.id.tv_app_subtitle);
        TextView appTitleView = contentView.findViewById(R.id.tv_app_title);
        TextView subtitleView = contentView.findViewById(R.id.tv_subtitle);
        TextView titleView = contentView.findViewById(R.id.tv_title);


        View appLogoView = contentView.findViewById(R.id.iv_app_logo);


        // Must run before randomTaskBean is read below.
        bean.initRandomTaskBean();


        // With no task_id, the confirm button acts as a normal entry click and the complete mark
        // is hidden. With a task_id, it receives the reward and is given the dialog.
        if (AppUtils2.isEmpty(bean.task_id)) {
            completeView.setVisibility(View.GONE);
            button.setBackgroundResource(R.mipmap.pop_newpeople_btn);
            button.setOnClickListener(new HomeEntryClickListener2(this, bean));
        } else {
            completeView.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.mipmap.guide_newpeople_btn_receive);
            button.setOnClickListener(new NoviceRewardReceiveListener(this, bean, dialog));
        }


        // The exchange button gets the logo and text views so RandomTaskExchangeListener can
        // update them in place.
        askButton.setOnClickListener(new RandomTaskExchangeListener(this, bean, appLogoView, appTitleView, appSubtitleView));


        // The title is parsed as HTML, and SizeTagHandler handles tags that Html does not handle
        // itself.
        titleView.setText(Html.fromHtml(bean.title, null, new SizeTagHandler(this)));
        subtitleView.setText(bean.subTitle);


        // Without a random task, the app logo and texts stay as inflated.
        if (bean.randomTaskBean != null) {//随机任务信息
            ImageLoader.getInstance().load(bean.randomTaskBean.app_logo, appLogoView);
            appTitleView.setText(bean.randomTaskBean.app_name);
            appSubtitleView.setText(bean.randomTaskBean.subtitle);
        }


        dialog.setContentView(contentView);
    }


    /**延迟显示签到入口*/
    public void delayCylaTia() {
        ((SdkContext)ToastHelper.context).getMainHandler().postDelayed(new CylaTiaGuideRunnable(this), 500);
    }


    /**清除二级分类按钮的选择状态*/
    public void clearCategorySelection() {
        // Every child of the container is assumed to be a CplTaskCategoryButton, as
        // buildCategoryButtons adds.
        int childCount = categoryContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CplTaskCategoryButton childAt = (CplTaskCategoryButton) categoryContainer.getChildAt(i);
            childAt.setSelected(false);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first hides a visible translucent overlay and only leaves the activity when no
        // overlay is showing.
        if(partTransparentLayout.getVisibility() == View.VISIBLE){
            partTransparentLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }


    /**
     * 显示进度条
     */
    public void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }
}
