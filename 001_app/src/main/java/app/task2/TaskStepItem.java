/*
 * Renders one step of a task inside GYTaskDetailActivity and carries out its actions. The
 * constructor inflates the step layout, caches the child views and calls bindStep, which shows
 * only the parts the TaskStep enables: rich explanation text, keyword, action button, sample
 * image, image-upload slot and text input. A button tap runs checkPrerequisites, copies the
 * keyword when asked, then launches an installed app, opens a WeChat mini program, opens a URL
 * through the ActivityResolver, or hands off to downloadOrOpen. Image picking starts on the
 * activity with imageRequestCode, and download state is kept in downloadRequest and downloading.
 */
package app.task2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.api.bean.PlatformDepend;
import com.dorridor.gysdk.api.bean.TaskConfig;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.bean.TaskStep;
import com.dorridor.gysdk.entity.GYDownloadListener;
import com.dorridor.gysdk.interf.Consumer;
import com.dorridor.gysdk.ui.activity.GYTaskDetailActivity;
import com.dorridor.gysdk.ui.component.GYImageUploaderView;
import com.liulishuo.okdownload.DownloadTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.imageutil.ApkUtils;
import app.imageutil.BitmapLoader;
import app.imageutil.DisplayHelper;
import app.imageutil.DownloadHolder;
import app.imageutil.DownloadTask2;
import app.imageutil.PermissionUtils;
import app.imageutil.RichTextParser;
import app.imageutil.UrlOpener;
import app.imageutil.UrlRouter;
import app.imageutil.UsageStatsHelper;
import app.resolver.ActivityResolver;
import dialog.ImageDialog;
import dialog.ScreenshotHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaskStepItem extends LinearLayout {

    public final GYTaskDetailActivity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TaskStep taskStep;
    public final TaskData taskData;
    public final TextView orderText;
    public final TextView explainText;
    public final TextView keywordText;
    public final LinearLayout buttonLayout;
    public final TextView actionButton;
    public final LinearLayout sampleImageLayout;
    public final ImageView sampleImage;
    public final GYImageUploaderView imageUploader;
    public final EditText inputText;
    public final ProgressBar downloadProgress;
    public final TextView downloadMessage;

    /**
     * Opens URLs for both the explanation links and the action button; its componentResolver also
     * decides whether a plain URL has a real handler.
     */
    public final ActivityResolver urlLauncher;

    /**
     * Holds the text gathered for this step; it starts empty and bindStep fills it from the saved
     * value, if there is one.
     */
    public String gatherText = "";
    /**
     * Request code that pickImage passes to startActivityForResult; it stays -1 until
     * setImageUploaderIndex assigns one, so a picked image can be matched to this step.
     */
    public int imageRequestCode = -1;

    /**
     * Rebuilt on every download attempt in downloadOrOpen, where downloading is read to reject
     * repeat taps.
     */
    public DownloadHolder downloadRequest;
    public boolean downloading;
    public Runnable pendingTask;

    /**
     * The layout is inflated with attachToRoot set to true, so its views become children of this
     * LinearLayout. Every findViewById call must come after the inflate, and bindStep runs last
     * because it uses all the cached views.
     */
    public TaskStepItem(GYTaskDetailActivity activity, ActivityResolver urlLauncher, TaskData taskData, TaskStep taskStep) {
        super(activity);
        this.activity = activity;
        this.taskData = taskData;

        this.taskStep = taskStep;
        this.urlLauncher = urlLauncher;

        // inflate
        LayoutInflater.from(activity).inflate(R.layout.gy_item_step, this, true);

        this.orderText = this.findViewById(R.id.tv_step_item_order);
        this.explainText = this.findViewById(R.id.tv_step_item_explain);
        this.keywordText = this.findViewById(R.id.tv_step_item_keyword);

        // 跳转按钮
        this.buttonLayout = this.findViewById(R.id.rl_button);
        this.actionButton = this.findViewById(R.id.tv_step_item_button);
        this.downloadProgress = this.findViewById(R.id.pb_download);
        this.downloadMessage = this.findViewById(R.id.tv_download_message);

        // 示例图
        this.sampleImageLayout = this.findViewById(R.id.ll_sample_image);
        this.sampleImage = this.findViewById(R.id.iv_step_item_sample);

        // 图片上传
        this.imageUploader = this.findViewById(R.id.rl_image_uploader);

        // 文本上传
        this.inputText = this.findViewById(R.id.et_input);

        // 初始化数据
        this.bindStep();
    }

    /**
     * Fills the views from taskStep. Views are only ever switched to VISIBLE here and never
     * hidden, so a second call on the same item keeps the earlier state and adds another text
     * watcher.
     */
    public final void bindStep() {

        Context ctx = this.getContext();

        // Appending an empty string turns the order number into text, so setText does not treat
        // the int as a resource id.
        orderText.setText(this.taskStep.getStepOrder() + "");

        // LinkMovementMethod lets the clickable spans in the explanation receive taps.
        explainText.setMovementMethod(LinkMovementMethod.getInstance());

        // Link taps go to urlLauncher with an empty parameter map; any exception is only printed,
        // so a bad link cannot crash the tap.
        final UrlOpener proxy = (url) -> {
            try {
                this.urlLauncher.openUrl(url, new HashMap<>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // The explanation is stripped of surrounding whitespace, parsed into nodes, and then
        // turned into spans in rich; getStepExplain must not return null here, or strip throws.
        final ArrayList segments = RichTextParser.parseHtmlNodes(this.taskStep.getStepExplain().strip());
        final SpannableStringBuilder rich = new SpannableStringBuilder();
        RichTextParser.applySpans(segments, rich, new UrlRouter(), proxy);
        explainText.setText(rich);

        // 关键词
        if (!TextUtils.isEmpty(this.taskStep.getKeyword())) {
            this.keywordText.setVisibility(VISIBLE);
            this.keywordText.setText(this.taskStep.getKeyword());
        }

        // 按钮
        if (this.taskStep.needShowButtonV2()) {
            this.buttonLayout.setVisibility(VISIBLE);
            this.actionButton.setVisibility(VISIBLE);

            this.bindButton();
        }

        // 示例图
        if (this.taskStep.hasSampleImage()) {
            this.sampleImageLayout.setVisibility(VISIBLE);

            // BitmapLoader.instance is created lazily on first use, and this check is repeated
            // before each use in this method.
            if (BitmapLoader.instance == null) {
                BitmapLoader.instance = new BitmapLoader();
            }
            // The callback sets the bitmap and only then attaches the preview click, so the
            // full-screen preview is available only once the image has loaded.
            BitmapLoader.instance.loadImage(ctx, this.taskStep.getStepWebUrl(), (Consumer<Bitmap>) bitmap -> {
                this.sampleImage.setImageBitmap(bitmap);

                this.sampleImage.setOnClickListener(v -> showImagePreview(ctx, bitmap, v));
            });
        }

        // 图片上传
        if (this.taskStep.isGatherImage()) {

            // The step is stored as the uploader's tag, so it can be read back from the view
            // alone.
            this.imageUploader.setTag(this.taskStep);

            imageUploader.setVisibility(VISIBLE);

            // An image URL that was gathered before is loaded into the uploader; without one, the
            // slot stays as the layout draws it.
            if (!TextUtils.isEmpty(this.taskStep.getGatherUrl())) {

                if (BitmapLoader.instance == null) {
                    BitmapLoader.instance = new BitmapLoader();
                }
                BitmapLoader.instance.loadImage(ctx, this.taskStep.getGatherUrl(), (Consumer<Bitmap>) bitmap ->
                        this.imageUploader.setImageBitmap(bitmap));

            }

            // Taps go to pickImage, which runs the task checks again before it opens the document
            // picker.
            imageUploader.setOnClickListener(this::pickImage);
        }

        // 文本上传
        if (this.taskStep.isGatherText()) {
            inputText.setVisibility(VISIBLE);

            String text = this.taskStep.getGatherText();
            // Saved text is restored into both the field and gatherText, so the two agree before
            // any edit.
            if (!TextUtils.isEmpty(text)) {
                this.inputText.setText(text);
                this.gatherText = text;
            }

            // Editing is turned off once the task has timed out or been disabled; the restored
            // text still shows.
            this.inputText.setEnabled(!this.taskData.isTimeoutOrDisabled());

            // The watcher is added after setText, so restoring the saved text does not fire it.
            this.inputText.addTextChangedListener(new TaskStepTextWatcher(this));
        }
    }

    /**
     * Returns false and shows a toast at the first rule that fails: taskData is missing, the task
     * has timed out, or a listed dependency app is not installed. A dependency that lacks a
     * package name or a URL is skipped, so for entries a (both set) and b (no URL), only a is
     * checked.
     */
    public final boolean checkPrerequisites() {
        if (this.taskData == null) {
            showToast("参数错误");
            return false;
        }

        if (this.taskData.isTimeout()) {
            showToast("任务已超时");
            return false;
        }

        if (this.taskData.hasDepends()) {
            Log.d("GYTaskStepItem", "validCommon: has depends");

            for (int i = 0; i < this.taskData.getDepends().size(); i++) {
                PlatformDepend item = this.taskData.getDepends().get(i);
                Log.d("GYTaskStepItem", "validCommon: check->" + item.getPackageName());

                if (TextUtils.isEmpty(item.getPackageName()) || TextUtils.isEmpty(item.getUrl())) {
                    continue;
                }

                if (!ApkUtils.isAppInstalled(this.getContext(), item.getPackageName())) {
                    showToast("请先安装 " + item.getName());
                    return false;
                }
            }
        }

        return true;
    }

    private String getButtonText() {
        String text;
        if (this.taskStep.hasOpenUrl()) {
            if (this.taskStep.getUrl().startsWith("launchByPkg://")) {
                // replace removes every occurrence of the prefix, not only the leading one; what
                // remains is treated as the package name.
                String pkgName = this.taskStep.getUrl().replace("launchByPkg://", "");

                if (ApkUtils.isAppInstalled(this.getContext(), pkgName)) {
                    text = "跳转";
                } else if (!this.taskStep.hasWebsiteUrl()) {
                    text = "";
                } else if (this.taskStep.getWebsiteType() == 1) {
                    text = "跳转";
                } else {
                    text = "下载安装";
                }
            } else if (this.taskStep.getUrl().startsWith("launchWechatMini://")) {
                text = "打开微信小程序";
            } else {
                text = "跳转";
            }
        } else {

            if (!this.taskStep.hasWebsiteUrl()) {
                text = "";
            } else if (this.taskStep.getWebsiteType() == 1) {
                // in browser
                text = "跳转";
            } else {
                text = "下载安装";
            }
        }

        // 跳转+复制
        if (this.taskStep.showCopyButton()) {
            if (TextUtils.isEmpty(text)) {
                return "复制";
            }
            return "复制并".concat(text);
        }
        return text;
    }

    /**
     * The label is worked out once, at bind time, so installing the target app later does not
     * change it until bindButton runs again.
     */
    public final void bindButton() {
        this.actionButton.setText(this.getButtonText());

        this.actionButton.setOnClickListener(this::onActionClick);
    }

    /**
     * Copying and opening are independent. When both apply, the keyword is copied first and the
     * open step still runs, even if copying failed because the keyword is empty.
     */
    public final void onActionClick(View v) {
        if (!this.checkPrerequisites()) {
            return;
        }

        // checkPrerequisites already rejects a timeout; this check also rejects the disabled
        // state.
        if (this.taskData.isTimeoutOrDisabled()) {
            showToast("已超时或状态已改变");
            return;
        }

        // 复制
        if (this.taskStep.showCopyButton()) {
            if (TextUtils.isEmpty(this.taskStep.getKeyword())) {
                showToast("复制失败");
            } else {
                Context ctx = this.getContext();
                String text = this.taskStep.getKeyword();

                // The clip has a null label; only the keyword text goes onto the clipboard.
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);

                showToast("复制成功");
            }
        }

        if (this.taskStep.hasOpenUrl()) {
            String url = this.taskStep.getUrl();

            if (url.startsWith("launchByPkg://")) {
                String pkgName = this.taskStep.getUrl().replace("launchByPkg://", "");

                // An installed app is launched directly. Otherwise a website URL is needed to
                // download the app or open a page; without one, the user only sees a toast naming
                // the missing package.
                if (ApkUtils.isAppInstalled(this.getContext(), pkgName)) {
                    ApkUtils.launchApp(this.getContext(), pkgName);
                } else {
                    if (!this.taskStep.hasWebsiteUrl()) {
                        showToast("应用未安装：" + pkgName);
                    } else {
                        // The package taken from the URL, not taskData's bundle id, is the one
                        // checked and launched by downloadOrOpen.
                        this.downloadOrOpen(pkgName);
                    }
                }
            } else if (url.startsWith("launchWechatMini://")) {
                // After the prefix, the payload is a comma-separated list of key=value pairs, such
                // as username=gh_x,path=pages/a?k=v.
                final String raw = this.taskStep.getUrl().replaceFirst("launchWechatMini://", "");

                String[] urlKeys = raw.split(",");
                HashMap<String, String> map = new HashMap<>();

                // 解析URL传输的键值对数据
                for (int i = 0; i < urlKeys.length; i++) {
                    // Only the first '=' separates key from value, and later pieces are joined
                    // back, so path=p?a=1 gives key path and value p?a=1. Pairs with no '=' are
                    // dropped; keys are trimmed but values are not.
                    String[] keyAndValueStr = urlKeys[i].split("=");
                    if (keyAndValueStr.length >= 2) {
                        map.put(
                                keyAndValueStr[0].trim(),
                                String.join("=", Arrays.copyOfRange(keyAndValueStr, 1, keyAndValueStr.length))
                        );
                    }
                }

                // A missing key gives null, which goes into the request unchanged.
                final String userName = map.get("username");
                Context ctx = this.getContext();
                String path = map.get("path");

                // 替换路径中的 oaid 占位符
                if (!TextUtils.isEmpty(path)) {
                    String oaid = GYConfiguration.getInstance().getGYOption(ctx).getOaid();
                    // Every case-insensitive #oaid#, {oaid} or __oaid__ in path is replaced, and
                    // quoteReplacement keeps any $ or backslash in the oaid literal. For
                    // pages/a?id=__OAID__ with oaid abc, path becomes pages/a?id=abc.
                    Matcher matcher = Pattern.compile("(#oaid#|\\{oaid}|__oaid__)", Pattern.CASE_INSENSITIVE).matcher(path);
                    StringBuffer buffer = new StringBuffer();
                    while (matcher.find()) {
                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(oaid));
                    }
                    matcher.appendTail(buffer);
                    path = buffer.toString();
                }

                // A WeChat API object is created on each tap with the configured app id; the
                // result of sendReq is not checked, so a failed launch shows nothing.
                IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), GYConfiguration.getInstance().getWxAppId());

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = path;

                api.sendReq(req);
            } else {

                final ActivityResolver resolver = this.urlLauncher;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                // Finds which component would handle ACTION_VIEW for this URL before trying to
                // open it.
                String componentName = resolver.componentResolver.resolveComponentName(intent);

                Log.i("UrlLauncher", "component name for " + url + " is " + componentName);

                // A null name or the system fallback component both mean nothing real can show the
                // URL, so a toast appears instead.
                boolean viewHandleable = componentName != null && !"{com.android.fallback/com.android.fallback.Fallback}".equals(componentName);
                if (viewHandleable) {
                    openUrlInApp(url);
                } else {
                    showToast("无法跳转：" + url);
                }
            }
        } else if (this.taskStep.hasWebsiteUrl()) {
            // When there is no open URL, the task's bundle id is the package that downloadOrOpen
            // checks and launches.
            this.downloadOrOpen(this.taskData.getBundleId());
        }
    }

    private void showToast(String text) {
        Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the link proxy in bindStep, this reports a failure to the user, along with the URL.
     */
    public final void openUrlInApp(String url) {
        try {
            this.urlLauncher.openUrl(url, new HashMap<>());
        } catch (Exception e) {
            this.showToast("跳转失败：" + url);
        }
    }

    /**
     * Shows the bitmap full screen in a cancelable ImageDialog. A ZoomImageView fills a
     * FrameLayout, and an options overlay inflated from gy_image_options is added above it but
     * starts GONE. ScreenshotHelper holds the bitmap and the overlay view and wires up
     * close-on-click and the overlay's listeners.
     */
    public static void showImagePreview(Context ctx, Bitmap bitmap, View v) {

        ScreenshotHelper screenshotHelper = new ScreenshotHelper(ctx);
        screenshotHelper.bitmap = bitmap;

        DisplayHelper.getInstance();
        final ImageDialog dialog = new ImageDialog(ctx);
        final boolean fp = true;
        dialog.setCancelable(fp);
        final FrameLayout rv = new FrameLayout(ctx);
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(rv);

        final ZoomImageView iv = new ZoomImageView(ctx);

        rv.addView(iv);
        // The layout params are read after addView, because the view only has params once it is
        // added; both sizes are set to MATCH_PARENT so the image fills the dialog.
        ViewGroup.LayoutParams ivlp = iv.getLayoutParams();
        ivlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ivlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        iv.setImageBitmap(screenshotHelper.bitmap);

        screenshotHelper.bindCloseOnClick(dialog, iv);

        screenshotHelper.targetView = LayoutInflater.from(ctx).inflate(R.layout.gy_image_options, rv, false);
        // The overlay is added after the image view, so it draws on top when shown.
        rv.addView(screenshotHelper.targetView);
        screenshotHelper.targetView.setVisibility(View.GONE);

        final View saveLayout = screenshotHelper.targetView.findViewById(R.id.ll_save);
        final View shareToWeChat = screenshotHelper.targetView.findViewById(R.id.ll_we_chat);
        final View openUrl = screenshotHelper.targetView.findViewById(R.id.ll_browser);
        final TextView cancelButton = screenshotHelper.targetView.findViewById(R.id.tv_cancel);
        final View cancelRect = screenshotHelper.targetView.findViewById(R.id.view_outside);

        screenshotHelper.bindOverlayListeners(screenshotHelper.targetView, saveLayout, cancelButton, cancelRect);
        dialog.show();

    }

    // 图片上传
    public GYImageUploaderView getIvUpload() {
        return this.imageUploader;
    }

    public void setImageUploaderIndex(int index) {
        this.imageRequestCode = index;
    }

    /**
     * Runs the task checks. When runtime watching is on and the configured runtime is positive,
     * the task app's foreground time must reach that runtime before the system picker opens for
     * any image type.
     */
    public final void pickImage(View v) {
        if (!this.checkPrerequisites()) {
            return;
        }

        if (this.taskData == null) {
            showToast("参数错误");
            return;
        }

        // 如果开启了检测时间开关，判断运行时长是否达标
        if (this.taskData.runtimeWatch()) {

            TaskConfig config = this.taskData.getConfig();
            if (config != null) {
                int runtime = config.getRuntime();

                if (runtime > 0) {
                    // If usage access is missing, the settings screen is opened, and the
                    // foreground time is still read straight away.
                    if (!PermissionUtils.hasUsageStatsPermission(this.getContext())) {
                        PermissionUtils.openUsageAccessSettings(this.getContext());
                    }

                    if (UsageStatsHelper.instance == null) {
                        UsageStatsHelper.instance = new UsageStatsHelper();
                    }
                    // The value is divided by 1000 and compared with runtime as whole seconds.
                    // Example: runtime 60 and 45500 give 45, so the toast asks for 15 more
                    // seconds.
                    final long usedSeconds = UsageStatsHelper.getForegroundTime(this.getContext(), this.taskData.getBundleId()) / 1000;

                    if (runtime > usedSeconds) {
                        showToast("试玩时间不足，还需至少" + (runtime - usedSeconds) + "秒");
                        return;
                    }
                }
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Any exception, such as having no picker activity, is swallowed, so the tap then does
            // nothing.
            activity.startActivityForResult(intent, this.imageRequestCode);
        } catch (Exception e) {
        }
    }

    // Open url / download
    public final void downloadOrOpen(String packageName) {
        // websiteType 1 opens the website URL as a page, whatever packageName is. With another
        // type and a non-empty package, an installed app is launched; otherwise a DownloadHolder
        // is prepared and the download is enqueued or an already downloaded file is installed. An
        // empty package with another type does nothing.
        if (this.taskStep.getWebsiteType() == 1) {
            this.openUrlInApp(this.taskStep.getWebsiteUrl());
        } else if (!TextUtils.isEmpty(packageName)) {
            final String url = this.taskStep.getWebsiteUrl();

            // Repeat taps during a download are rejected; this class only reads downloading and
            // never sets it.
            if (downloading) {
                showToast("正在下载，请勿重复点击！");
                return;
            }

            // 已安装，跳转
            if (ApkUtils.isAppInstalled(this.getContext(), packageName)) {
                ApkUtils.launchApp(this.getContext(), packageName);
            } else {

                // 下载安装
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android 10, files go to download/ on shared external storage, and
                    // mkdirs creates that folder if it is missing.
                    String externFileName = Environment.getExternalStorageDirectory().toString() + "/download/";

                    File externFile = new File(externFileName);
                    externFile.mkdirs();

                    // url.hashCode() is passed as the last argument; equal URLs give equal values,
                    // and the value can be negative.
                    this.downloadRequest = new DownloadHolder(url, externFile, new DownloadProgressListener(this, this.getContext(), url), url.hashCode());
                } else {
                    // From Android 10 on, DownloadTask2 supplies the directory, and its fields are
                    // copied into the holder.
                    final DownloadTask2 req = new DownloadTask2(this.getContext());
                    req.downloadUrl = url;
                    req.listener = new DownloadProgressListener(this, this.getContext(), url);
                    req.progress = url.hashCode();
                    this.downloadRequest = new DownloadHolder(req.downloadUrl, req.downloadDir, req.listener, req.progress);
                }

                // When breakpoint info exists for this URL, the task is enqueued whether or not
                // the file exists.
                if (this.downloadRequest.getBreakpointInfo(url) != null) {
                    if (this.downloadRequest.getFile().exists()) {
                        if (!downloading) {
                            DownloadTask task = this.downloadRequest.task;
                            if (task != null) {
                                GYDownloadListener listener = this.downloadRequest.listener;
                                if (listener != null) {
                                    // A task is enqueued only when both the task and its listener
                                    // are present; otherwise the tap does nothing.
                                    task.enqueue(listener);
                                }
                            }
                        }
                    } else {
                        // do download;
                        DownloadTask task = this.downloadRequest.task;
                        if (task != null) {
                            GYDownloadListener listener = this.downloadRequest.listener;
                            if (listener != null) {
                                task.enqueue(listener);
                            }
                        }
                    }
                } else {
                    // check maybe already installed
                    if (ApkUtils.isAppInstalled(this.getContext(), packageName)) {
                        ApkUtils.launchApp(this.getContext(), packageName);
                    } else {
                        final File file = this.downloadRequest.getFile();
                        if (file.exists()) {
                            ApkUtils.installApk(this.getContext(), file);
                        } else {
                            DownloadTask task = this.downloadRequest.task;
                            if (task != null) {
                                GYDownloadListener listener = this.downloadRequest.listener;
                                if (listener != null) {
                                    task.enqueue(listener);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
