/*
 * Hosts the task web page and links it to SDK initialization. onCreate reads the intent extras and
 * builds the web view wrapper. It also runs one-time HTTP and cache setup, installs a crash
 * reporter, optionally sends a plugin request, and registers the unbind and screen receivers.
 * onInit either starts initialization or calls onInitSuccess at once. onInitSuccess then picks the
 * URL from taskType and isMyTask, loads it a single time and attaches the web view. onDestroy
 * undoes the receivers, reports the collected console logs, destroys the web view and gives back
 * the earlier exception handler.
 */
package com.torravio.app.task.jtrw.mzqjtrw.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torravio.app.task.jtrw.R;
import com.torravio.app.task.jtrw.bean.CreditSubmitBean;
import com.torravio.app.task.jtrw.impl.ChromeClientCallback;
import com.torravio.app.task.jtrw.impl.ClientCallback;
import com.torravio.app.task.jtrw.impl.IWebView;
import com.torravio.app.task.jtrw.impl.OnKeyListener;
import com.torravio.app.task.jtrw.manager.X5Helper;
import com.torravio.app.task.jtrw.user.UserInfo;
import com.torravio.app.task.jtrw.utils.JsonUtils;
import com.syrivo.tsdk.ads.AppContextHolder;
import com.syrivo.tsdk.ads.AppUtils2;
import com.syrivo.tsdk.ads.BaseActivity;
import com.syrivo.tsdk.ads.CacheFileCleaner;
import com.syrivo.tsdk.ads.CrashReporter;
import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.ExecutorManager;
import com.syrivo.tsdk.ads.FeatureFlags;
import com.syrivo.tsdk.ads.HttpClientFactory;
import com.syrivo.tsdk.ads.HttpUrlResponse;
import com.syrivo.tsdk.ads.SdkInitListener;
import com.syrivo.tsdk.ads.InitMarker;
import com.syrivo.tsdk.ads.PermissionManager;
import com.syrivo.tsdk.ads.PermissionRationale;
import com.syrivo.tsdk.ads.PluginRequest;
import com.syrivo.tsdk.ads.RequestExecutor;
import com.syrivo.tsdk.ads.ResultCallback;
import com.syrivo.tsdk.ads.SdkInitPermissionCallback;
import com.syrivo.tsdk.ads.SdkInitializer;
import com.syrivo.tsdk.ads.SignKeyCallback;
import com.syrivo.tsdk.ads.TaskExecutors;
import com.syrivo.tsdk.ads.TaskManager;
import com.syrivo.tsdk.ads.ToastHelper;
import com.syrivo.tsdk.ads.UrlBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MzqJtrwWebActivity extends BaseActivity implements SdkInitListener {

    /**
     * Set to this activity in onCreate just before initView, so initView and the callbacks it
     * installs can use it; the callbacks still null-check it.
     */
    private Context context;

    private FrameLayout fl_web;
    /**
     * Comes from X5Helper in initView and may be null, so every use is guarded and without it no
     * page is ever shown.
     */
    private IWebView iWebView;
    private ProgressBar mProgressBar;

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mManager;
    /**
     * Holds the SdkInitializer made in onInit; it is cast back wherever its logs or listener are
     * used.
     */
    private InitMarker mzqUserPresent;


    /**
     * Starts as the intent's url extra, which only feeds initStatusBar, and is replaced in
     * onInitSuccess when taskType is 1 or 2.
     */
    private String url;
    /**
     * Latest URL loaded in onInitSuccess or seen in shouldOverrideUrlLoading; the error callbacks
     * report only failures whose URL equals it.
     */
    private String redirectUrl;
    /**
     * Becomes true once the web view is attached, which turns later onInitSuccess calls into
     * no-ops.
     */
    private boolean isInitWeb;
    private String TAG = "MZQTASK";


    /**
     * "sdk" makes onInit run SDK initialization; any other value, including null, opens the page
     * directly.
     */
    private String openType;
    /**
     * 1 or 2 chooses the URL family and which running flag blocks a repeated init; 0 is the
     * default when the extra is missing.
     */
    public int  taskType;
    public boolean  isMyTask;

    /**
     * 状态栏颜色
     */
    private void initStatusBar(){
        try {
            if(AppUtils2.isNotEmpty(url)){
                String statusBarColor = DeviceUtils2.extractParam(url, "statusBarColor");//设置状态栏颜色
                String hasHead = DeviceUtils2.extractParam(url, "hasHead");//是否需要头布局
                if (AppUtils2.isNotEmpty(statusBarColor)) {
                    if (statusBarColor.startsWith("#")) {
                        AppUtils2.setStatusBarColor(this, Color.parseColor(statusBarColor));
                    }
                } else {
                    AppUtils2.setStatusBarColor(this, Color.parseColor("#FFFFFF"));//null时默认白色
                    // The WeakReference is dereferenced at once, so this is just this activity's
                    // window.
                    AppUtils2.setLightStatusBar(((Activity) new WeakReference<Activity>(this).get()).getWindow(), true);//true要黑色字体，false要白色
                }

                if (AppUtils2.isNotEmpty(hasHead)) {
                    if("0".equals(hasHead)){
                        fullScreen(MzqJtrwWebActivity.this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉app名字的标题
        setContentView(R.layout.mzq_task_activity_jtrwweb);
        // Runs before initView and onInit because both depend on url, openType and taskType.
        initIntentParams();
        this.context = MzqJtrwWebActivity.this;
        initView();

        //初始化
        Application application = getApplication();
        // The flag is static, so the HTTP client settings, cache cleaning and TaskManager.init run
        // once per process, not once per activity.
        if(!SignKeyCallback.initialized){

            HttpUrlResponse httpClient = new HttpUrlResponse();
            HttpClientFactory config = HttpClientFactory.instance;
            config.readTimeout = 20000;
            config.connectTimeout = 20000;
            config.userAgent = "PRDownloader";
            config.httpClient = httpClient;
            config.dbHelper = new AppContextHolder(application);
            //后台清理过期缓存
            ((TaskExecutors) ExecutorManager.getInstance().executor).ioExecutor.execute(new CacheFileCleaner(30));
            TaskManager.init();

            // Set only after every setup step has returned.
            SignKeyCallback.initialized = true;
        }


        DeviceUtils2.createNotificationChannel2(context);
        // Comes after initView because onInitSuccess, which onInit may reach at once, loads into
        // iWebView.
        onInit();

        initReceiver();

        //崩溃捕获
        if (CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter();
        }
        CrashReporter crashReporter = CrashReporter.instance;
        Context applicationContext = getApplicationContext();
        if (crashReporter.defaultHandler == null) {
            crashReporter.context = applicationContext;
            crashReporter.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        }

        //插件端口请求
        if (FeatureFlags.pluginEnabled) {
            String pluginPortUrl = UserInfo.getInstance().getPluginPortUrl(this);
            if (AppUtils2.isNotEmpty(pluginPortUrl)) {
                Context context = getApplicationContext();

                // 构造请求参数
                Map<String, String> params = new HashMap<>();
                params.put("versionCode", DeviceUtils2.getVersionCode(context));
                params.put("versionName", DeviceUtils2.getVersionName(context));
                params.put("hostVersionCode", AppUtils2.getHostVersionCode(context));
                params.put("hostVersionName", AppUtils2.getHostVersionName(context));
                params.put("sysApiVersion", Build.VERSION.SDK_INT + "");
                params.put("deviceBrand", Build.BRAND);
                params.put("deviceModel", Build.MODEL);
                params.put("appPackageName", context.getPackageName() + "");
                params.put("appId", UserInfo.getInstance().getAppId(context) + "");

                // 构建完整URL
                String fullUrl = UrlBuilder.buildUrl(pluginPortUrl);

                ResultCallback listener = new ResultCallback(context);
                RequestExecutor.execute(new PluginRequest(fullUrl,params,listener));
            }
        }

        //注册屏幕唤醒
        initScreenBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        // The screen receiver field is always non-null, so that unregister always runs and removes
        // both filters registered in initScreenBroadcastReceiver.
        if(mManager != null && mReceiver != null) mManager.unregisterReceiver(mReceiver);
        if(mScreenOReceiver != null) unregisterReceiver(mScreenOReceiver);
        if(mzqUserPresent != null) {
            Context applicationContext = getApplicationContext();
            SdkInitializer initializer = (SdkInitializer) mzqUserPresent;
            //上报收集到的js日志
            if (AppUtils2.isNotEmpty(initializer.logs.toString())) {
                DeviceUtils2.reportError(applicationContext, "10008", initializer.logs.toString());
            }
            ((SdkInitializer) mzqUserPresent).listener = null;
        }
        if(iWebView != null) iWebView.destroyWebView();

        //取消拦截java错误
        if (CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter();
        }
        CrashReporter crashReporter = CrashReporter.instance;
        // Read before the fields are cleared; clearing defaultHandler lets the next onCreate
        // install the reporter again.
        Thread.UncaughtExceptionHandler savedHandler = crashReporter.defaultHandler;
        crashReporter.context = null;
        crashReporter.defaultHandler = null;
        // The saved default handler is put back when this reporter is still the installed one.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashReporter) {
            Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        }

        super.onDestroy();
    }

    /**
     * Creates a fresh SdkInitializer on each call. In "sdk" mode, a stored do-task URL means the
     * initializer's listener is told of success at once and initialization goes on with
     * notifyOnSuccess false, so no second success notice is asked for. Without that URL, success
     * is reported when init ends.
     */
    public void onInit() {
        mzqUserPresent = new SdkInitializer(this);

        if("sdk".equals(openType)){
            SdkInitializer initializer = (SdkInitializer) mzqUserPresent;
            boolean notifyOnSuccess;
            if (AppUtils2.isNotEmpty(UserInfo.getInstance().getDoTaskUrl(getApplicationContext()))) {
                initializer.listener.onInitSuccess(null);
                notifyOnSuccess = false;
            } else {
                notifyOnSuccess = true;
            }
            //同类型初始化进行中时不重复请求
            if (1 == taskType ? SdkInitializer.mainInitRunning : SdkInitializer.subInitRunning) {
                return;
            }
            // Android Q and later checks WRITE_EXTERNAL_STORAGE, earlier versions
            // READ_PHONE_STATE. If the permission is missing, the permission callback gets the
            // same arguments and startInit is not called here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PermissionManager.getInstance();
                if (!DeviceUtils2.hasPermissions(getApplicationContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    PermissionManager.getInstance().request(this, new PermissionRationale(),
                            new SdkInitPermissionCallback(initializer, this, null, taskType, notifyOnSuccess));
                    return;
                }
            } else {
                PermissionManager.getInstance();
                if (!DeviceUtils2.hasPermissions(getApplicationContext(), new String[]{"android.permission.READ_PHONE_STATE"})) {
                    PermissionManager.getInstance().request(this, new PermissionRationale(),
                            new SdkInitPermissionCallback(initializer, this, null, taskType, notifyOnSuccess));
                    return;
                }
            }
            // Reached only when the needed permission is already held.
            initializer.startInit(getApplicationContext(), null, taskType, notifyOnSuccess);
        }else{
            // The argument is ignored by onInitSuccess.
            onInitSuccess("jump");
        }
    }

    //处理传入参数
    private void initIntentParams() {
        // Missing extras give taskType 0 and isMyTask false; with taskType 0, onInitSuccess keeps
        // the intent url.
        Intent intent = getIntent();
        if(intent != null){
            this.url = intent.getStringExtra("url");//url
            this.openType = intent.getStringExtra("openType");
            this.taskType =  intent.getIntExtra("taskType",0);
            this.isMyTask =  intent.getBooleanExtra("isMyTask",false);
            initStatusBar();
        }
    }

    //解绑
    public class UnbindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean unBindService = intent.getBooleanExtra("unBindService", false);
            if(unBindService){
                if(iWebView != null) iWebView.unBindService();
            }
        }
    }

    //注册广播接收者
    private void initReceiver(){
        mManager = LocalBroadcastManager.getInstance(getApplicationContext());
        mReceiver = new UnbindReceiver();
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts with exactly this action string reach the receiver.
        filter.addAction("com.torravio.app.task.jtrw.mzqjtrw.activity.MzqMsgReceiver");
        mManager.registerReceiver(mReceiver, filter);
    }


    /**
     * One receiver is registered twice with separate filters; the single unregisterReceiver in
     * onDestroy removes both.
     */
    private void initScreenBroadcastReceiver(){
        // 注册屏幕唤醒时的广播
        IntentFilter mScreenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenOReceiver, mScreenOnFilter);

        // 注册屏幕罩掉时的广播
        IntentFilter mScreenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenOReceiver, mScreenOffFilter);
    }

    /**
     * Sends the screen state to the page as JSON of a CreditSubmitBean with screenStatus "on" or
     * "off". Events before iWebView exists are dropped.
     */
    private BroadcastReceiver mScreenOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(iWebView == null) return;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {//屏幕点亮
                CreditSubmitBean creditSubmitBean = new CreditSubmitBean();
                creditSubmitBean.setScreenStatus("on");
                iWebView.postToH5Msg(JsonUtils.objToJson(creditSubmitBean));
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//屏幕关闭
                CreditSubmitBean creditSubmitBean = new CreditSubmitBean();
                creditSubmitBean.setScreenStatus("off");
                iWebView.postToH5Msg(JsonUtils.objToJson(creditSubmitBean));
            }
        }
    };

    /**
     * The back key is consumed only on key-down when the page has history. Otherwise it returns
     * false and the key goes on to normal handling.
     */
    private void setKeyListener() {
        if(iWebView == null) return;
        iWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && iWebView.canGoBack()) {
                        iWebView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
    }



    /**
     * Alerts and confirms return false, so the web view uses its default handling. File chooser
     * requests are not served.
     */
    private void setWebChromeClient() {
        if(iWebView == null) return;
        iWebView.setWebChromeClient(context, new ChromeClientCallback() {
            @Override
            public boolean onJsAlert(String url, String message) {
                return false;
            }

            @Override
            public boolean onJsConfirm(String url, String message) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            @Override
            public void onProgressChanged(int i) {
                ProgressBar mProgressBar2 = mProgressBar;
                // 100 hides the bar. Any other value shows it and sets it, e.g. 40 leaves the bar
                // visible at 40.
                if (i == 100) {
                    mProgressBar2.setVisibility(View.GONE);
                } else{
                    if (View.GONE == mProgressBar2.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(i);
                }

                // Activity.setProgress uses a 0–10000 scale, so i*100 maps 0–100 onto it.
                MzqJtrwWebActivity.this.setProgress(i * 100);
            }

            @Override
            public boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
                return false;
            }

            @Override
            public void onConsoleMessage(String msg) {
                // Messages are kept only while the activity is alive and the enabledJsError
                // setting is "1".
                if(isFinishing()) return;
                if(context == null) return;
                //崩溃控制
                if("1".equals(UserInfo.getInstance().getEnabledJsError(context))){
                    if(mzqUserPresent != null) ((SdkInitializer)mzqUserPresent).logs.append(msg + "\n");
                }
            }



        });
    }

    private void setWebViewClient() {
        if(iWebView == null) return;
        iWebView.setWebViewClient(new ClientCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Records every navigation before the scheme check, so the error callbacks compare
                // against the newest URL.
                redirectUrl = url;
                // Schemes not starting with http, https or ftp, such as an app scheme, are handed
                // to an app that can open them.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PackageManager packageManager = getPackageManager();
                        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                        if (!list.isEmpty()) {
                            startActivity(intent);
                        }
                        // True even when no app resolves, so the web view does not try to load the
                        // scheme itself.
                        return true;
                    } catch (Exception ex) {

                    }
                }
                // False lets the web view load http(s) and ftp URLs itself.
                return false;
            }

            @Override
            public void onPageStarted(String url) {
                if(iWebView != null){
                    iWebView.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if(iWebView != null){
                    iWebView.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedSslError(int errorcode, String errorMessage, String failingUrl) {
                //错误登记
                DeviceUtils2.reportError(context, "10003","onReceivedSslError-" + errorcode + "--" + errorMessage + "--"  + failingUrl);
            }

            @Override
            public void onReceivedError(int errorcode, String errorMessage, String failingUrl) {
                //错误登记
                if(AppUtils2.isNotEmpty(failingUrl) && failingUrl.equals(redirectUrl)){
                    DeviceUtils2.reportError(context, "10003","onReceivedError-2-" + errorcode + "--" + url + "--"  +  errorMessage);
                }
            }

            @Override
            public void onReceivedError(String errorMessage, int errorcode, String failingUrl) {
                //错误登记
                if(AppUtils2.isNotEmpty(failingUrl) && failingUrl.equals(redirectUrl)){
                    DeviceUtils2.reportError(context, "10003","onReceivedError-1-" + errorcode + "--" + failingUrl + "--"  +  errorMessage);
                }
            }

            @Override
            public void onReceivedHttpError(String rurl, String response, int code) {
                //错误登记
                if(AppUtils2.isNotEmpty(rurl) && rurl.equals(redirectUrl)){
                    DeviceUtils2.reportError(context,"10003", "onReceivedError-2-" + code + "--" + url + "--" +  response);
                }
            }
        });
    }


    /**
     * Looks up the container and progress bar first, so the callbacks can use them even if
     * X5Helper returns null. On null the clients and key listener are never set.
     */
    public void initView() {
        fl_web = findViewById(R.id.fl_web);
        mProgressBar = findViewById(R.id.myProgressBar);

        iWebView = X5Helper.getIWebView(context);
        if(iWebView == null) return;
        iWebView.initView(context);
        setWebViewClient();
        setWebChromeClient();
        setKeyListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(iWebView != null){
            iWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The activity closes only when the web view exists and its onBackPressed reports it did not
     * handle back.
     */
    @Override
    public void onBackPressed() {
        if(iWebView != null){
            boolean hasBack = iWebView.onBackPressed();
            if (!hasBack) {
                super.onBackPressed();
            }
        }
    }

    /**
     * May be called off the UI thread, so the toast is posted to it. proMsg + "" turns null into
     * the text "null".
     */
    @Override
    public void onInitError(int code, String proMsg, String ex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = MzqJtrwWebActivity.this.context;
                String msg = proMsg + "";
                if (context != null) {
                    try {
                        ToastHelper toast = ToastHelper.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                        toast.toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onInitFail(Exception e, String msg) {
        // Same UI-thread toast as onInitError; the exception itself is not shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = MzqJtrwWebActivity.this.context;
                String msgStr = msg + "";
                if (context != null) {
                    try {
                        ToastHelper toast = ToastHelper.makeText(context.getApplicationContext(), msgStr, Toast.LENGTH_LONG);
                        toast.toast.show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Chooses the URL. taskType 1 gives the my-mission or do-task URL, 2 the my-order or
     * public-task URL, and other values keep the intent url. E.g. taskType 2 with isMyTask false
     * loads the public-task URL; a null URL loads nothing.
     */
    @Override
    public void onInitSuccess(String s) {
        if(isInitWeb) return ;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 if(taskType == 1){
                     url = isMyTask
                             ?UserInfo.getInstance().getMyMissionUrl(context)
                             :UserInfo.getInstance().getDoTaskUrl(context);
                 }else if(taskType == 2){
                     url = isMyTask
                             ?UserInfo.getInstance().getMyOrderUrl(context)
                             :UserInfo.getInstance().getPublicTaskUrl(context);
                 }

                //状态栏
                initStatusBar();

                if(iWebView != null && url != null){
                    // Set before loading so errors on this first load match it.
                    redirectUrl = url;
                    iWebView.lowCreate(url);
                    iWebView.loadUrl(url);
                    String loadUrl = url;

                    // The container is cleared before adding. isInitWeb is set only when a view is
                    // attached, so a null getWebView lets a later call retry.
                    fl_web.removeAllViews();
                    if(iWebView.getWebView() != null){
                        fl_web.addView(iWebView.getWebView());
                        isInitWeb = true;
                    }

                }

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Passes pause and resume to the web view so it follows the activity lifecycle.
        if(iWebView != null) iWebView.lowOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(iWebView != null) iWebView.lowOnResume();
    }


}
