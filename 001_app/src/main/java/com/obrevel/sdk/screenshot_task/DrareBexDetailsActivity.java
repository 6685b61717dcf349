/*
 * Shows one screenshot task and walks the user through it: loading its details, starting it,
 * choosing screenshots and submitting them. onCreate binds the views and asks TaskDetailsPresenter
 * to fetch the task, using the "id" and "reUpload" intent extras. The presenter's result,
 * presenter.model.bean, then drives the state methods that redraw the start button, countdown,
 * failure reason, progress and upload items. Screenshot choice is a round trip: a tap on an item
 * stores it in pendingItem and opens the system picker, and onActivityResult resolves the returned
 * Uri to a file path and marks the item loaded. While the screen is resumed, DownloadManager2
 * progress and status callbacks arrive under this class's name, and PartTransparentLayout overlays
 * are drawn as step-by-step guides on top of the layout.
 */
package com.obrevel.sdk.screenshot_task;

import app.sdk.home.callback.BaseActivity;
import app.common.SdkContext;
import app.common.ToastHelper;
import app.dialog.AdDialogFactory;
import app.dialog.CommonDialog;
import app.dialog.CountDownCallback;
import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;
import app.download.manager.DownloadTask2;
import app.download.executor.ImageLoader;
import app.receiver.TaskDetailReceiver;
import app.drarebex.details.AbandonTaskClickListener;
import app.drarebex.details.CancelDismissListener;
import app.drarebex.details.CopyContentListener;
import app.sdk.core.drarebex.CopyWxAccountListener;
import app.drarebex.details.CustomerServiceClickListener;
import app.drarebex.details.DeferredTaskOwner;
import app.drarebex.details.DialogCloseListener;
import app.drarebex.details.DialogDismissListener;
import app.drarebex.details.DismissDialogListener;
import app.drarebex.details.FeedbackSubmitListener;
import app.drarebex.details.FinishOnDismissListener;
import app.drarebex.details.DontShowAgainClickListener;
import app.sdk.core.drarebex.GuideTwoBNextClickListener;
import app.sdk.core.drarebex.GuideTwoNextClickListener;
import app.drarebex.details.HidePromptClickListener;
import app.drarebex.details.ImagePreviewListener;
import app.drarebex.details.NoOpClickListener;
import app.sdk.core.drarebex.PermissionCancelListener;
import app.drarebex.details.PopupDismissListener;
import app.sdk.core.drarebex.QRCodeCommitListener;
import app.drarebex.details.ReportSubmitListener;
import app.drarebex.details.DialogFinishListener;
import app.drarebex.details.DrareBexTarget;
import app.drarebex.details.SampleImageLoadRunnable;
import app.drarebex.details.ScreenshotUploadItem;
import app.sdk.core.drarebex.SignByQRCodeAction;
import app.drarebex.details.TaskDetailsPresenter;
import app.drarebex.details.TaskProgressUpdateRunnable;
import app.drarebex.details.TaskStartAction;
import app.sdk.core.drarebex.UploadedImageLoadRunnable;
import app.drarebex.details.UsageAccessClickListener;
import core.lib.sdk.task.DelayedTask;
import app.sdk.home.util.AppUtils2;
import app.sdk.home.util.DensityUtil;

import sdk.util.StringUtils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.cpl_task.UploadScreenshotBean;
import com.obrevel.sdk.customer_view.AutoAdjustHeightImageView;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;
import com.obrevel.sdk.service.GetTopTaskService;
import com.obrevel.sdk.utils.HomeEntryBean;
import com.obrevel.sdk.webview.MyWebview;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Click handling for its own views is done here, and it is also the download task, download status
 * and countdown callback. Its public fields and methods are read and called by the listener and
 * runnable objects that receive this activity, such as GuideTwoNextClickListener and
 * TaskProgressUpdateRunnable.
 */
public class DrareBexDetailsActivity extends BaseActivity implements View.OnClickListener,
        DownloadManager2.TaskCallback, DownloadManager2.StatusCallback, CountDownCallback {
    /**
     * The root views for the loading, network-error and loaded states. showLoading, showNetError
     * and showSuccessState keep exactly one of them visible.
     */
    public View loadingView;
    public View netErrLayout;
    public View successLayout;
    public View fail_btn;

    public TextView headMiddleTitle;
    public View headRightView;
    public CommonDialog commonDialog;
    public View errorLayout;
    /**
     * Holds null until updateDownloadButton runs for a download-type task. The iv_chosen branch of
     * onClick checks it for null before asking whether a download is running.
     */
    public DownloadTask2 downloadTask;
    public View highLightTopLayout;
    public TextView totalRewardText;
    public TextView uploadTitleView;
    public ProgressBar downloadProgress;
    public ImageView iconView;
    public TextView downloadBtn;
    public TextView nameText;
    public TextView rewardsText;
    public TextView failReasonText;
    public View failReasonLayout;//任务失败原因
    public View signByOpenAppLayout;
    public View uploadLayout;
    public TextView signByOpenAppText;
    public View countdownLayout;
    public CountDownTextView countDownView;
    public ViewGroup uploadContainer;
    public TextView operationRequestText;
    /**
     * Receives the whole task bean in updateProgress and draws the task's progress from it.
     */
    public DrareBexProgress progressView;
    /**
     * These five inputs are only bound in showExtraParams, and only for the fields the bean asks
     * for. The submit click reads the same need* flags before touching each one.
     */
    public EditText gameAccountEdit;
    public EditText gameIdEdit;
    public EditText nameEdit;
    public EditText mobileEdit;
    public EditText orderNumberEdit;
    /**
     * Created in updateDownloadButton for download-type tasks and set on downloadBtn. It is given
     * a TaskStartAction as its start action.
     */
    public DownloadClickListener downloadClickListener;
    /**
     * Built by renderUploadItems. Keys are positions 0.. in the screenshot list, and a
     * LinkedHashMap keeps that order for the counting and path methods. It stays null until the
     * first render.
     */
    public Map<Integer, ScreenshotUploadItem> uploadItems;
    public Button uploadButton;
    /**
     * Created lazily by showFetchingDialog and dismissed in handleTaskResult. It is not
     * cancelable, so the user cannot close it while it shows.
     */
    public AlertDialog fetchingDialog = null;
    /**
     * Holds the item whose image picker is open. onActivityResult only accepts a result whose
     * request code equals this item's index.
     */
    public ScreenshotUploadItem pendingItem;
    public TaskDetailsPresenter presenter;
    public ProgressDialog progressDialog;
    public TaskDetailReceiver receiver;
    public PartTransparentLayout guideLayout;
    /**
     * Set through setNeedRewardDialog. While true, every onResume shows the completion dialog
     * again, because onResume does not clear it.
     */
    public boolean needRewardDialog;
    public View subTaskLayout;

    /**
     * Second page of the guide, reached from the first page's next button. The large image is
     * centred horizontally by (screenWidth - dp(360)) / 2, while the vertical offset uses dp(440),
     * so a band below the image is left for the next button. That button is anchored to the
     * image's bounds, which are read only after the image's offsets are set, and is pushed dp(235)
     * to the right. Its own bounds then become the click area that calls
     * GuideTwoBNextClickListener.
     */
    public void showGuideScreenTwoB() {
        guideLayout.clear();
        PartTransparentLayout.ImageItem item3 = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_screen_2_03), DensityUtil.getInstance().dp(360), DensityUtil.getInstance().dp(370));
        guideLayout.addImageItem(item3);
        item3.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(360)) / 2;
        item3.offsetY = (DensityUtil.getInstance().getScreenHeight() - DensityUtil.getInstance().dp(440)) / 2;
        PartTransparentLayout.ImageItem item4 = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next), DensityUtil.getInstance().dp(105), DensityUtil.getInstance().dp(44));
        guideLayout.addImageItem(item4);
        item4.anchorRect = new RectF(item3.getLeft(), item3.getTop(), item3.getRight(), item3.getBottom());
        item4.gravity = 3;
        item4.offsetX = DensityUtil.getInstance().dp(235);
        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(item4.getLeft(), item4.getTop(), item4.getRight(), item4.getBottom(), new GuideTwoBNextClickListener(this)));
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /** Starts the guide for a user who has not gone through it (see DeferredTaskOwner). */
    public void runDeferred() {
        showGuideScreenTwo();
    }

    /**
     * Highlights the start button and puts a hint image above it, with gravity 1 and a small
     * negative vertical offset. The highlighted rectangle returned by highlightView is also the
     * click area, so only a tap on the button itself calls DontShowAgainClickListener.
     */
    public void showGuideScreenThree() {
        guideLayout.clear();
        RectF rect = guideLayout.highlightView(downloadBtn, true);
        PartTransparentLayout.ImageItem item = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_screen_3), DensityUtil.getInstance().dp(224), DensityUtil.getInstance().dp(126));
        guideLayout.addImageItem(item);
        item.anchorTo(downloadBtn, true);
        item.gravity = 1;
        item.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(224)) / 2;
        item.offsetY = DensityUtil.getInstance().dp(-10);
        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new DontShowAgainClickListener(this)));
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * Shows a small hint next to the start button. It first replaces the mask with a transparent
     * drawable, so the screen is not dimmed. Unlike the other guides, it uses a touch area instead
     * of a click area.
     */
    public void showOpenPromptGuide() {
        guideLayout.clear();
        guideLayout.setBg_mask(R.drawable.transparency_drawable);
        PartTransparentLayout.ImageItem item2 = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.pop_screen_prompt_open), DensityUtil.getInstance().dp(180), DensityUtil.getInstance().dp(85));
        guideLayout.addImageItem(item2);
        item2.anchorTo(downloadBtn, true);
        item2.gravity = 1;
        item2.offsetX = DensityUtil.getInstance().dp(30);
        item2.offsetY = DensityUtil.getInstance().dp(25);
        // A touch anywhere on the screen closes this prompt
        guideLayout.touchArea = new PartTransparentLayout.TouchArea(0, 0, DensityUtil.getInstance().getScreenWidth(), DensityUtil.getInstance().getScreenHeight(), new HidePromptClickListener(this));
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * First page of the guide, which runDeferred opens. It highlights the top layout, centres a
     * 232dp-wide hint image under it, and anchors the next button to that image's bounds at
     * dp(127), dp(30). The next button's bounds become the only click area, which goes to
     * GuideTwoNextClickListener. clear() runs first, so nothing from an earlier guide page stays
     * on screen.
     */
    public void showGuideScreenTwo() {
        guideLayout.clear();
        guideLayout.highlightView(highLightTopLayout, true);
        PartTransparentLayout.ImageItem item2 = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_screen_2_02), DensityUtil.getInstance().dp(232), DensityUtil.getInstance().dp(125));
        guideLayout.addImageItem(item2);
        item2.anchorTo(highLightTopLayout, true);
        item2.gravity = 3;
        item2.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(232)) / 2;
        item2.offsetY = DensityUtil.getInstance().dp(10);

        PartTransparentLayout.ImageItem item3 = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next), DensityUtil.getInstance().dp(105), DensityUtil.getInstance().dp(44));
        guideLayout.addImageItem(item3);
        item3.anchorRect = new RectF(item2.getLeft(), item2.getTop(), item2.getRight(), item2.getBottom());
        item3.gravity = 3;
        item3.offsetX = DensityUtil.getInstance().dp(127);
        item3.offsetY = DensityUtil.getInstance().dp(30);
        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(item3.getLeft(), item3.getTop(), item3.getRight(), item3.getBottom(), new GuideTwoNextClickListener(this)));

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * DownloadManager2 sends this for every task it reports on, so only ids equal to this screen's
     * "id" extra are passed to the presenter. If the extra is missing, equals(null) is false and
     * every status is ignored.
     */
    @Override
    public void onStatus(String id, String status) {
        if (id.equals(getTaskIdExtra())) {
            presenter.setMineStatus(status);
        }
    }

    public void onBeanUpdated(DrareBexBean bean) {
    }

    /**
     * Converts taskGroupData from JSON to a HomeEntryBean, and uses null when the string is empty.
     * With no screenShotRewardText, the dialog shows the submitted title and a message built as
     * "将在" + countDown. With that text, the title is left empty and a completion message is used
     * instead. Closing the dialog in any way reaches FinishOnDismissListener.
     */
    public void showRewardDialog(final String countDown, final ArrayList<Stage> stages, boolean showRewardUpgradeText, String screenShotRewardText, String taskGroupData) {
        int TOP_MONEY_DIALOG_ICON = R.mipmap.public_pop_top_money_icon;
        final HomeEntryBean entryBean = AppUtils2.isEmpty(taskGroupData) ? null : new Gson().fromJson(taskGroupData, HomeEntryBean.class);
        AdDialogFactory.showAdDialog(this, true, TOP_MONEY_DIALOG_ICON, AppUtils2.isEmpty(screenShotRewardText) ? "提交成功" : "", screenShotRewardText, AppUtils2.isEmpty(screenShotRewardText) ? ("将在" + countDown) : "恭喜,已完成任务", stages, true, false, entryBean, "继续赚钱", new NoOpClickListener(this), true, null, null)
                .setOnDismissListener(new FinishOnDismissListener(this));
    }

    public void showPermissionDialog(String content) {
        // A dialog still held in commonDialog is closed before the field is replaced. Otherwise
        // the old one would stay on screen with no reference left to dismiss it.
        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        }
        commonDialog = new CommonDialog(this);
        // The content is parsed as HTML, so callers may pass markup such as line breaks.
        commonDialog.subTitleView.setText(Html.fromHtml(content));
        commonDialog.setConfirmButton("去设置", new UsageAccessClickListener(this)).setCancelButton("取消", new PermissionCancelListener(this)).show();
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister it. It reports rewards through a
     * DrareBexTarget that wraps this activity.
     */
    public void registerRewardReceiver() {
        receiver = new TaskDetailReceiver(new DrareBexTarget(this));
        registerReceiver(receiver, new IntentFilter("com.obrevel.screenshot.reward"));
    }

    /**
     * Every view field is bound and the reward receiver registered before fetchInfo runs as the
     * last step. The presenter's result is shown through these fields. The fail_btn and the back
     * button in the header are wired to onClick here, and the other clickable views are wired as
     * they are rendered.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.obrevel_activity_screenshot_task_details);
        AppUtils2.setStatusBarColor(this, R.color.pale_white);
        AppUtils2.setStatusBarDarkFont(this, true);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);
        headMiddleTitle = (TextView) findViewById(R.id.maintab_activity_head_middle);
        errorLayout = findViewById(R.id.layout_error);
        highLightTopLayout = findViewById(R.id.layout_high_light_top);
        totalRewardText = (TextView) findViewById(R.id.tv_total_reward);
        uploadTitleView = (TextView) findViewById(R.id.tv_require_number);
        downloadBtn = (TextView) findViewById(R.id.download_btn);
        countdownLayout = findViewById(R.id.layout_countdown);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        headRightView = findViewById(R.id.btn_head_layout_right);
        subTaskLayout = findViewById(R.id.layout_sub_task);
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        nameText = (TextView) findViewById(R.id.name_tv);
        TextView rewardView = (TextView) findViewById(R.id.tv_reward);
        rewardsText = (TextView) findViewById(R.id.rewards_tv);
        failReasonText = (TextView) findViewById(R.id.tv_task_failed_reason);
        signByOpenAppText = (TextView) findViewById(R.id.tv_sign_by_open_app_request);
        countDownView = (CountDownTextView) findViewById(R.id.tv_countdown);
        failReasonLayout = findViewById(R.id.layout_fail_reason);
        signByOpenAppLayout = findViewById(R.id.layout_sign_by_open_app);
        uploadLayout = findViewById(R.id.layout_upload_screenshot);
        uploadButton = (Button) findViewById(R.id.btn_upload_screenshot);
        operationRequestText = (TextView) findViewById(R.id.operation_request_tv);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        progressView = (DrareBexProgress) findViewById(R.id.view_task_progress);
        // The presenter is built with this activity. presenter.model.bean, which many methods here
        // read, is only present once its fetch has produced data.
        presenter = new TaskDetailsPresenter(this);
        registerRewardReceiver();
        presenter.fetchInfo(getTaskIdExtra(), getReUploadValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are keyed by class name, so a second instance replaces the first one's entry,
        // and onDestroy removes the entry only while it is still this instance's.
        DownloadManager2.getInstance().addListener(getLocalClassName(), this);
        DownloadManager2.getInstance().statusCallbacks.put(getLocalClassName(), this);
        // This runs on every resume, so after the user returns from the settings screen without
        // granting access, the permission dialog appears again.
        checkPermissions();

        if (needRewardDialog) {
            // Reads rewards from presenter.model.bean, so it depends on the task having been
            // loaded before needRewardDialog was set.
            CommonDialog commonDialog = new CommonDialog(this).setSubTitle("任务完成,您已获得" + presenter.model.bean.rewards + "奖励");
            commonDialog.setOnCancelListener(new CancelDismissListener(this, commonDialog));
            commonDialog.setConfirmButton("确定", new DialogFinishListener(this, commonDialog)).show();
        }
    }

    @Override
    public void onDestroy() {
        // removeScreen is given this instance, so a newer instance that registered under the same
        // class name is not removed. Resetting the countdown stops further onTick and onFinish
        // calls to a destroyed activity.
        super.onDestroy();
        DownloadManager2.getInstance().removeScreen(getLocalClassName(), this);
        countDownView.reset();
        // The null check covers a failure before registerRewardReceiver finished, because
        // unregistering a receiver that was never registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Maps bean id to local file path for each item that has a newly chosen image and no earlier
     * upload. These are the files a submit still has to send. Guide items never set imageLoaded,
     * so they are never included. A null uploadItems gives an empty map.
     */
    public Map<String, String> getUploadedImageMap() {
        Map<String, String> pathMap = new LinkedHashMap<String, String>();
        if (uploadItems != null) {
            for (Map.Entry<Integer, ScreenshotUploadItem> entry : uploadItems.entrySet()) {
                ScreenshotUploadItem item = entry.getValue();
                if (item.imageLoaded && AppUtils2.isEmpty(item.bean.uploaded)) {
                    pathMap.put(item.bean.id, item.sampleUrl);
                }
            }
        }
        return pathMap;
    }

    /**
     * On the first call, the dialog is created with a transparent window and no cancel, and
     * returns straight after being shown. setContentView comes after show() because an AlertDialog
     * installs its own content when it is first shown, which would replace a view set earlier.
     * Later calls only show the existing dialog again if it is hidden.
     */
    public void showFetchingDialog() {
        AlertDialog dialog = fetchingDialog;
        if (dialog == null) {
            View view = View.inflate(this, R.layout.obrevel_task_fetching_layout, null);
            fetchingDialog = new AlertDialog.Builder(this).create();
            fetchingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            fetchingDialog.setCancelable(false);
            fetchingDialog.show();
            fetchingDialog.setContentView(view);
            return;
        }
        if (!dialog.isShowing()) {
            fetchingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Branches by view id. download_btn only arrives here for URL, QR code and open-app tasks,
        // because updateDownloadButton gives download-type tasks a DownloadClickListener instead.
        int viewId = v.getId();
        if (viewId == R.id.fail_btn) {
            // The retry button on the network-error layout repeats the first fetch with the same
            // extras.
            presenter.fetchInfo(getTaskIdExtra(), getReUploadValue());
        } else if (viewId == R.id.btn_head_layout_right) {
            // The menu fills the screen over a translucent black background. Touches outside it,
            // and taps on its root or the must-know button, close it through PopupDismissListener.
            final PopupWindow popupWindow = new PopupWindow(this);

            popupWindow.setOutsideTouchable(true);
            Drawable dw = new ColorDrawable(0x90000000);
            popupWindow.setBackgroundDrawable(dw);

            View view = View.inflate(this, R.layout.obrevel_screenshot_task_detail_popwindow, null);

            view.findViewById(R.id.layout_root).setOnClickListener(new PopupDismissListener(this, popupWindow));
            view.findViewById(R.id.btn_must_know).setOnClickListener(new PopupDismissListener(this, popupWindow));
            View abandonBtn = view.findViewById(R.id.btn_abandon);
            try {
                // Abandon is offered only while the task is going and is an upload-screenshot
                // task. If the model or bean is not loaded yet, the exception path hides the
                // button instead of crashing the menu.
                if (presenter.model.bean.isGoingStatus() && presenter.model.bean.isUploadScreenshotOperation()) {//进行中
                    abandonBtn.setVisibility(View.VISIBLE);
                    abandonBtn.setOnClickListener(new AbandonTaskClickListener(this, popupWindow));
                } else {
                    abandonBtn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                abandonBtn.setVisibility(View.GONE);
            }

            view.findViewById(R.id.btn_contact_official).setOnClickListener(new CustomerServiceClickListener(this, popupWindow));

            popupWindow.setContentView(view);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(headRightView, Gravity.TOP, 0, 0);
        } else if (viewId == R.id.maintab_activity_head_left_btn) {
            // The header back button opens the survey before finishing, the same as the second
            // half of onBackPressed.
            presenter.openSurvey();
            finish();
        } else if (viewId == R.id.layout_sub_task) {
            ToastHelper.showRewardDetail(this, presenter.model.bean.total_reward, presenter.model.bean.timeline);
        } else if (viewId == R.id.download_btn) {
            // Each of the three task types starts the same way. A task that still needs grabbing
            // goes to presenter.loadTaskDetail and returns, and its result later comes back
            // through handleTaskResult. If the URL task's operation URL is null or building the
            // intent throws, nothing is launched and the upload button is not refreshed.
            if (presenter.model.bean.isUrlType()) {
                if (presenter.model.bean.needRob()) {
                    presenter.loadTaskDetail(presenter.model.bean);
                    return;
                }
                try {
                    if (presenter.model.bean.task_operation_url != null) {
                        Intent intent = MyWebview.createIntent(this, presenter.model.bean.task_operation_url, "normaltype");
                        // Only sign-by-URL tasks pass the bean to the web view, under the
                        // "DrareBexBean" extra.
                        if (presenter.model.bean.isSignByUrl()) {
                            intent.putExtra("DrareBexBean", presenter.model.bean);
                        }
                        startActivity(intent);
                        // Marking the app as launched before refreshUploadButton is what lets the
                        // upload button appear, because it requires haveLaunchedApp().
                        presenter.markAppLaunched();
                        refreshUploadButton();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (presenter.model.bean.isQRcodeType()) {
                if (presenter.model.bean.needRob()) {
                    presenter.loadTaskDetail(presenter.model.bean);
                    return;
                }
                final DrareBexBean bean = presenter.model.bean;

                // A bottom-aligned dialog shows the QR code. As in showFetchingDialog, show()
                // comes before setContentView, and the content is later given the full screen
                // width.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                View view = View.inflate(this, R.layout.obrevel_dialog_screen_shot_qrcode, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(bean.name);
                TextView wxAccountView = (TextView) view.findViewById(R.id.tv_wx_account);
                View dividerView = view.findViewById(R.id.divider);
                View copyBtn = view.findViewById(R.id.btn_copy);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_qrcode);
                ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(bean.qrcode_url), iv, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
                view.findViewById(R.id.btn_close).setOnClickListener(new DismissDialogListener(this, dialog));

                // With no wx_account, the account text, the divider and the copy button are all
                // hidden. Otherwise the account is shown inside the instruction sentence and the
                // copy button uses CopyWxAccountListener.
                if (AppUtils2.isEmpty(bean.wx_account)) {
                    dividerView.setVisibility(View.GONE);
                    copyBtn.setVisibility(View.GONE);
                    wxAccountView.setVisibility(View.GONE);
                } else {
                    wxAccountView.setText(StringUtils.createBuilder("也可复制“").append(bean.wx_account).append("”并打开微信搜索关注").toString());
                    copyBtn.setOnClickListener(new CopyWxAccountListener(this, bean));
                }

                Button commitView = (Button) view.findViewById(R.id.btn_commit);
                // The default button label from the layout is kept only when scanQRCodeByWX() is
                // true. Otherwise the bean's qrCodeBtnText replaces it.
                if (!bean.scanQRCodeByWX()) {
                    commitView.setText(bean.qrCodeBtnText);
                }
                commitView.setOnClickListener(new QRCodeCommitListener(this, dialog, bean));


                dialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtil.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                presenter.markAppLaunched();
                refreshUploadButton();
                // For sign-by-QR-code tasks, a DelayedTask named "SignByQRCode" with the value 30
                // is scheduled to run SignByQRCodeAction.
                if (bean.isSignByQRCode()) {
                    ToastHelper.scheduleTask(new DelayedTask("SignByQRCode", 30, new SignByQRCodeAction(this)));
                }
                return;
            } else if (presenter.model.bean.isOpenAPPType()) {
                if (presenter.model.bean.needRob()) {
                    presenter.loadTaskDetail(presenter.model.bean);
                    return;
                }
                AppUtils2.launchApp(this, presenter.model.bean.package_name);
                presenter.markAppLaunched();
                refreshUploadButton();
                return;
            }
        } else if (viewId == R.id.iv_chosen) {
            // The item comes from tag1, which renderUploadItems sets only on non-guide items.
            // There are three cases. An image chosen here opens the local viewer. An earlier
            // upload opens the network viewer. Otherwise the picker opens, but only once the app
            // has been launched and the task is going or re-uploading.
            ScreenshotUploadItem item = (ScreenshotUploadItem) v.getTag(R.id.tag1);
            if (item.imageLoaded) {
                // showIndex turns the item's position in the full list into its position among the
                // chosen images, which is the order of getImagePaths().
                Intent intent = ImageDetailActivity.createIntent(DrareBexDetailsActivity.this, getImagePaths(), showIndex(item.count), ImageDetailActivity.TYPE_LOCAL);
                startActivity(intent);
            } else {
                if (!AppUtils2.isEmpty(item.bean.uploaded)) {//以前上传成功过的显示大图功能
                    ArrayList<String> list = new ArrayList<String>();
                    // The URL comes from the view's plain tag, not tag1, and is read with
                    // toString(). This single-image list is opened at position 0.
                    list.add(v.getTag().toString());
                    Intent intent = ImageDetailActivity.createIntent(DrareBexDetailsActivity.this, list, 0, ImageDetailActivity.TYPE_NETWORK);
                    startActivity(intent);
                    return;
                }
                // Before the task is started or while the app is not launched, tapping an item
                // shows the download guide instead of the picker. If a download is already
                // running, a toast asks the user to wait.
                if (!presenter.model.bean.haveLaunchedApp() || !(presenter.model.bean.isGoingStatus() || presenter.model.bean.isReuploadStatus())) {
                    if (downloadTask != null && downloadTask.isDownloading()) {
                        ToastHelper.showToast("下载中,请耐心等待下载完成后继续操作");
                        return;
                    }
                    showDownloadGuide();
                    return;
                }
                pendingItem = item;
                Intent openAlbumIntent = new Intent();
                openAlbumIntent.setType("image/*");
                openAlbumIntent.setAction("android.intent.action.GET_CONTENT");
                // The request code is the item's index. onActivityResult compares it with
                // pendingItem.index to tell which item the picked image belongs to.
                startActivityForResult(openAlbumIntent, item.index);
            }
        } else if (viewId == R.id.delete_iv) {
            // The delete icon's plain tag is its item, set in renderUploadItems. After reset(),
            // the upload count is redrawn.
            ScreenshotUploadItem item = (ScreenshotUploadItem) v.getTag();
            item.reset();
            refreshUploadButton();
        } else if (viewId == R.id.btn_upload_screenshot) {
            // Checks run in a fixed order, and the first failure shows a toast and stops: task
            // status, install source, then each required field, then the screenshots. Only when
            // all of these pass is the confirmation dialog shown.
            if (!presenter.model.bean.isGoingStatus() && !presenter.model.bean.isReuploadStatus()) {
                showDownloadGuide();
                return;
            }
            String gameAccount = null;
            String gameID = null;
            String mobile = null;
            String orderNumber = null;
            String name = null;
            // An app installed from another platform blocks the submit.
            if (!presenter.model.bean.isFromMine()) {
                ToastHelper.showToast("您之前已通过其他平台安装此应用，无法开始任务");
                return;
            }
            // Each required input is read from the EditText bound in showExtraParams. An empty
            // value stops the submit with the same "fill in everything" toast.
            if (presenter.model.bean.needGameAccount) {
                gameAccount = gameAccountEdit.getText().toString();
                if (AppUtils2.isEmpty(gameAccount)) {
                    ToastHelper.showToast("请输入完整信息后继续操作");
                    return;
                }
            }
            if (presenter.model.bean.needGameID) {
                gameID = gameIdEdit.getText().toString();
                if (AppUtils2.isEmpty(gameID)) {
                    ToastHelper.showToast("请输入完整信息后继续操作");
                    return;
                }
            }
            if (presenter.model.bean.needMobile) {
                mobile = mobileEdit.getText().toString();
                // 正则表达式
                String mobileRegex = "^1[0-9]{10}$";
                // The pattern accepts exactly 11 digits starting with 1. For example,
                // "13800000000" passes, while a 10-digit "1380000000" or one starting with 2 is
                // rejected.
                if (AppUtils2.isEmpty(mobile) || !Pattern.compile(mobileRegex).matcher(mobile).matches()) {
                    ToastHelper.showToast("请输入正确的手机号码");
                    return;
                }
            }
            if (presenter.model.bean.needGameOrderNumber) {
                orderNumber = orderNumberEdit.getText().toString();
                if (AppUtils2.isEmpty(orderNumber)) {
                    ToastHelper.showToast("请输入完整信息后继续操作");
                    return;
                }
            }
            if (presenter.model.bean.needName) {
                name = nameEdit.getText().toString();
                if (AppUtils2.isEmpty(name)) {
                    ToastHelper.showToast("请输入完整信息后继续操作");
                    return;
                }
            }
            // Guide items and items uploaded earlier count as done, so only missing new
            // screenshots block the confirmation.
            if (isAllScreenshotsChosen()) {
                showSubmitConfirm(gameAccount, gameID, orderNumber, mobile, name);
            } else {
                ToastHelper.showToast("请选择完截图后再上传");
            }
        } else if (viewId == R.id.layout_error) {
            // Opens the error-report dialog. FeedbackSubmitListener receives the radio group and
            // the dialog's views so it can read the chosen reason and update the dialog.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            View view = View.inflate(this, R.layout.obrevel_error_report_dialog, null);
            final RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group);
            final View layoutCover = view.findViewById(R.id.layout_cover);
            final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            final TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
            final TextView confirmBtn = (TextView) view.findViewById(R.id.btn_confirm);
            cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog));
            confirmBtn.setOnClickListener(new FeedbackSubmitListener(this, group, layoutCover, titleView, cancelBtn, confirmBtn, dialog));
            dialog.setContentView(view);
        }
    }

    @Override
    public void onTaskUpdate(DownloadTask2 task) {//切换到主线程更新UI
        ((SdkContext) ToastHelper.context).getMainHandler().post(new TaskProgressUpdateRunnable(this, task));
    }

    @Override
    public void onTick(int index) {
        String timeText = AppUtils2.formatCountdown(index);
        countDownView.setText("剩余 " + timeText);
    }

    @Override
    public void onFinish() {
        showError("任务已超时");
    }

    /**
     * Only the "id" extra is set here, so screens started this way get null from
     * getReUploadValue().
     */
    public static Intent createIntent(Context context, String taskId) {
        Intent intent = new Intent(context, DrareBexDetailsActivity.class);
        intent.putExtra("id", taskId);
        return intent;
    }

    public static void startDetail(Context context, String taskId) {
        context.startActivity(createIntent(context, taskId));
    }

    /**
     * Records a download start with code "3", then marks the app as launched and redraws the
     * upload button before the download begins. This way the upload button can show while the
     * download runs.
     */
    public static void reportAndStartDownload(DrareBexDetailsActivity activity) {
        DrareBexBean bean = activity.presenter.model.bean;
        ToastHelper.trackDownloadStart(bean.task_id, "screenshot_task", "3");
        activity.presenter.markAppLaunched();
        activity.refreshUploadButton();
        DownloadClickListener.startDownload(activity, activity.downloadTask, "screenshot_task");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is taken only for the item whose picker is open. Cancelled results and other
        // request codes are ignored.
        if (pendingItem != null && resultCode == RESULT_OK && requestCode == pendingItem.index) {
            pendingItem.imageUri = data.getData();
            if (pendingItem.imageUri == null) {
                ToastHelper.showToast("选择图片文件出错");
                return;
            }
            String path = null;
            // Document Uris from the media provider carry ids such as "image:42". The part after
            // the colon becomes the selection "_id=42" on external images. Document Uris from any
            // other authority leave path null, which ends in the "could not get path" toast.
            if (DocumentsContract.isDocumentUri(this, pendingItem.imageUri)) {
                String documentId = DocumentsContract.getDocumentId(pendingItem.imageUri);
                if ("com.android.providers.media.documents".equals(pendingItem.imageUri.getAuthority())) {
                    String id = documentId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(pendingItem.imageUri.getAuthority())) {
                    // Download document ids are parsed as a number and appended to the public
                    // downloads URI; an id that is not numeric leaves the path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                        path = queryDataPath(contentUri, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(pendingItem.imageUri.getScheme())) {
                path = queryDataPath(pendingItem.imageUri, null);
            } else if ("file".equalsIgnoreCase(pendingItem.imageUri.getScheme())) {
                path = pendingItem.imageUri.getPath();
            }
            pendingItem.sampleUrl = path;
            if (pendingItem.sampleUrl != null) {
                ToastHelper.log(pendingItem.sampleUrl);
                // The chosen file is decoded at thumbnail size. A file that cannot be decoded
                // resets the item, so it does not count as chosen.
                Bitmap bitmap = ImageLoader.decodeBitmap(pendingItem.sampleUrl, ImageLoader.thumbSize, ImageLoader.thumbSize, false);
                if (bitmap != null) {
                    // Setting imageLoaded is what makes the item count in refreshUploadButton,
                    // isAllScreenshotsChosen, getImagePaths and getUploadedImageMap. The dashed
                    // border and add button are swapped for the normal border and placeholder.
                    pendingItem.imageLoaded = true;
                    pendingItem.screenshotView.setImageBitmap(bitmap);
                    pendingItem.borderView.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    pendingItem.addButton.setVisibility(View.GONE);
                    pendingItem.placeholderView.setVisibility(View.VISIBLE);
                    pendingItem.refreshVisibility();
                    refreshUploadButton();
                } else {
                    pendingItem.reset();
                    ToastHelper.showToast("图片解析错误,请选择正确图片文件");
                    return;
                }
            } else {
                ToastHelper.showToast("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a guide overlay is showing, the back button only hides it and keeps the activity
        // open. The survey only opens after a real back navigation.
        if (guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
        presenter.openSurvey();
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows. The cursor is closed in both of those cases.
     */
    public final String queryDataPath(Uri uri, String selection) {
        String data = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Returns false when no items are rendered. A rendered but empty list returns true, because no
     * item fails the check. An item fails only if it is not a guide, has no image chosen here, and
     * has no earlier upload.
     */
    public boolean isAllScreenshotsChosen() {
        if (uploadItems == null) return false;
        for (Map.Entry<Integer, ScreenshotUploadItem> entry : uploadItems.entrySet()) {
            ScreenshotUploadItem item = entry.getValue();
            if (!item.imageLoaded && AppUtils2.isEmpty(item.bean.uploaded) && !item.bean.isGuide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists the local paths of the chosen images in list order. Items uploaded earlier but not
     * re-chosen are not included.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<String>();
        if (uploadItems != null) {
            for (Map.Entry<Integer, ScreenshotUploadItem> entry : uploadItems.entrySet()) {
                ScreenshotUploadItem item = entry.getValue();
                if (item.imageLoaded) {
                    imagePaths.add(item.sampleUrl);
                }
            }
        }
        return imagePaths;
    }

    /**
     * One dialog is created once and reused, and it cannot be cancelled by the user.
     * dismissProgressDialog only closes it if it is showing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Read from the intent on every call, and passed to fetchInfo next to the task id.
     */
    public String getReUploadValue() {
        return getIntent().getStringExtra("reUpload");
    }

    /**
     * An empty string keeps whatever operation text is already shown.
     */
    public void setHtmlTitle(String html) {
        if (!AppUtils2.isEmpty(html)) {
            operationRequestText.setText(Html.fromHtml(html));
        }
    }

    public void loadIcon(String iconUrl) {
        ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(iconUrl), iconView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
    }

    public void setTitleText(String title) {
        nameText.setText(title);
        headMiddleTitle.setText(title);
    }

    public void hideSubTask() {
        subTaskLayout.setVisibility(View.GONE);
    }

    public void setRewardsText(String rewardsText) {
        this.rewardsText.setText(rewardsText);
    }

    /**
     * Showing the hint also shows the sub-task layout that hideSubTask hides.
     */
    public void setRewardHint(String reward) {
        subTaskLayout.setVisibility(View.VISIBLE);
        totalRewardText.setText("此任务有签到任务,总奖励" + reward);
    }

    public void setSignByOpenAppText(String signByOpenAppText) {
        this.signByOpenAppText.setText(signByOpenAppText);
    }

    public void showToast(String content) {
        ToastHelper.showToast(content);
    }

    /**
     * The confirm button gets an empty label. The entered values go unchanged to
     * ReportSubmitListener, and fields that were not required arrive as null.
     */
    public void showSubmitConfirm(final String gameAccount, final String gameID, final String orderNumber, final String mobile, final String name) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.titleView.setText("确定提交截图?");
        commonDialog.subTitleView.setText(Html.fromHtml("提交后将不能再修改"));
        commonDialog.showCancelButton()//
                .setConfirmButton("", new ReportSubmitListener(this, commonDialog, gameAccount, gameID, orderNumber, mobile, name))//
                .show();
    }

    public Context asContext() {
        return this;
    }

    /**
     * Returns early once the activity is finishing, so no dialog is built on a finished activity.
     */
    public void showError(String msg) {
        if (AppUtils2.isActivityFinished(this)) {
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.subTitleView.setText(Html.fromHtml(msg));
        commonDialog.setConfirmButton("知道了", new DialogCloseListener(this)).show();
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);//错误布局
        successLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);//错误布局
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessState() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);//错误布局
        successLayout.setVisibility(View.VISIBLE);
    }

    public void finishWithSurvey(boolean open) {
        if (open) {
            presenter.openSurvey();
        }
        finish();
    }

    public void showExtraParams(final DrareBexBean bean) {
        // Nothing changes unless at least one extra field is needed. Each needed row is made
        // visible and its EditText is bound and prefilled with the value uploaded before.
        if (bean.needGameAccount || bean.needGameID || bean.needGameOrderNumber || bean.needMobile || bean.needName) {
            View layoutExtraParam = findViewById(R.id.layout_extra_param);
            layoutExtraParam.setVisibility(View.VISIBLE);
            if (bean.needGameAccount) {
                findViewById(R.id.layout_game_account).setVisibility(View.VISIBLE);
                gameAccountEdit = (EditText) findViewById(R.id.et_game_account);
                gameAccountEdit.setText(bean.uploadGameAccount);
            }
            if (bean.needGameID) {
                findViewById(R.id.layout_game_id).setVisibility(View.VISIBLE);
                gameIdEdit = (EditText) findViewById(R.id.et_game_id);
                gameIdEdit.setText(bean.uploadGameID);
            }
            if (bean.needGameOrderNumber) {
                findViewById(R.id.layout_game_order_number).setVisibility(View.VISIBLE);
                orderNumberEdit = (EditText) findViewById(R.id.et_game_order_number);
                orderNumberEdit.setText(bean.uploadGameOrderNumber);
            }
            if (bean.needMobile) {
                findViewById(R.id.layout_mobile_id).setVisibility(View.VISIBLE);
                mobileEdit = (EditText) findViewById(R.id.et_mobile_id);
                mobileEdit.setText(bean.uploadMobile);
            }
            if (bean.needName) {
                findViewById(R.id.layout_name).setVisibility(View.VISIBLE);
                nameEdit = (EditText) findViewById(R.id.et_name);
                nameEdit.setText(bean.uploadName);
            }
        }
    }

    public void updateErrorLayout(DrareBexBean bean) {
        // The report entry is hidden once an error has been reported, and for tasks that have not
        // started yet.
        if (bean.error_reported || bean.isNormalStatus()) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateProgress(DrareBexBean bean) {
        progressView.setProgress(bean);
    }

    public void updateDownloadButton(DrareBexBean bean) {
        // The old listener is removed first. The checking, success and failed states then leave
        // the button with no action, so a tap does nothing.
        downloadBtn.setOnClickListener(null);
        if (bean.isCheckPendingStatus()) {
            downloadBtn.setText(bean.examineTime);
            downloadProgress.setProgress(0);
        } else if (bean.isSuccessStatus()) {
            downloadBtn.setText("任务已成功");
            downloadProgress.setProgress(0);
        } else if (bean.isCheckFailStatus()) {
            downloadBtn.setText("任务已失败");
            downloadProgress.setProgress(0);
        } else if (bean.isDownloadType()) {
            downloadTask = DownloadManager2.obtainTask(bean.downloadTaskBean, "screenshot_task");
            downloadTask.buttonText = "开始赚钱";
            downloadClickListener = new DownloadClickListener(downloadTask, downloadBtn, downloadProgress, "screenshot_task");
            downloadBtn.setOnClickListener(downloadClickListener);
            downloadClickListener.startAction = new TaskStartAction(this, bean);
            if (bean.needRob()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("重新开始任务");
                } else {
                    downloadBtn.setText("开始赚钱");
                }
            }
        } else if (bean.isQRcodeType()) {
            if (bean.isNormalStatus()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("立即重新开始任务");
                } else {
                    downloadBtn.setText("立即开始任务");
                }
            } else {
                downloadBtn.setText("打开二维码");
            }
            downloadBtn.setOnClickListener(this);
        } else {
            if (bean.isNormalStatus()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("立即重新开始任务");
                } else {
                    downloadBtn.setText("立即开始任务");
                }
            } else {
                downloadBtn.setText("打开");
            }
            downloadBtn.setOnClickListener(this);
        }
    }

    public void showUploadLayout() {
        // Only when the task has not started does it run a DeferredTaskOwner on the shared
        // executor. Its runDeferred opens the first guide page.
        uploadLayout.setVisibility(View.VISIBLE);
        if (presenter.model.bean.isNormalStatus()) {
            ((SdkContext) ToastHelper.context).getExecutor().execute(new DeferredTaskOwner(this));
        }
    }

    public void hideUploadLayout() {
        uploadLayout.setVisibility(View.GONE);
    }

    public void showSignByOpenAppLayout() {
        signByOpenAppLayout.setVisibility(View.VISIBLE);
    }

    public void hideSignByOpenAppLayout() {
        signByOpenAppLayout.setVisibility(View.GONE);
    }

    public void updateFailReason(DrareBexBean bean) {
        // Check-failed and re-upload states both show fail_reason. Any other state hides the
        // layout.
        if (bean.isCheckFailStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonText.setText(bean.fail_reason);
        } else if (bean.isReuploadStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonText.setText(bean.fail_reason);
        } else {
            failReasonLayout.setVisibility(View.GONE);
        }
    }

    public void updateCountDown(final DrareBexBean bean) {
        // The bean is kept as the countdown view's tag. Before start, the label shows the limit in
        // whole minutes, expire_time / 60, so 3600 gives 60 and 90 gives 1.
        countDownView.setTag(bean);
        if (bean.isNormalStatus()) {
            countDownView.setText(StringUtils.createBuilder("限时").append(bean.expire_time / 60).append("分钟").toString());
        }
        if (bean.isNormalStatus() || bean.isGoingStatus() || bean.isReuploadStatus()) {
            countdownLayout.setVisibility(View.VISIBLE);
            // Checking the running flag stops repeated refreshes from restarting the timer. A
            // re-upload counts down from reupload_left_time, and a going task from expire_time,
            // ticking every 1000 ms.
            if ((bean.isGoingStatus() || bean.isReuploadStatus()) && !countDownView.running) {
                if (bean.isReuploadStatus()) {
                    countDownView.start(bean.reupload_left_time, 1000, this);
                } else {
                    countDownView.start(bean.expire_time, 1000, this);
                }
            }
        } else {
            // INVISIBLE, not GONE, so the countdown row keeps its space in the layout.
            countdownLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds all items from scratch on each call: the container is emptied, and a new map
     * replaces uploadItems only after every row is added. Both the map key and item.count hold the
     * list position i.
     */
    public void renderUploadItems(int oneCount, final ArrayList<UploadScreenshotBean> screenshotList) {
        uploadTitleView.setText("上传截图(传" + oneCount + "图)");
        uploadContainer.removeAllViews();
        final Map<Integer, ScreenshotUploadItem> items = new LinkedHashMap<Integer, ScreenshotUploadItem>();
        for (int i = 0; i < screenshotList.size(); i++) {
            ScreenshotUploadItem item = new ScreenshotUploadItem();
            UploadScreenshotBean bean = screenshotList.get(i);
            item.bean = bean;
            item.count = i;
            View view;

            // Guide rows use a separate layout with no image, add or delete controls. Their
            // screenshotView stays null, so the sample view's pairImageView is null for them.
            if (bean.isGuide()) {
                view = View.inflate(((SdkContext) ToastHelper.context).application, R.layout.obrevel_activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                view = View.inflate(((SdkContext) ToastHelper.context).application, R.layout.obrevel_activity_upload_screenshot_list_item_lay, null);
                item.screenshotView = (ImageView) view.findViewById(R.id.iv_chosen);
                item.screenshotView.setOnClickListener(this);
                item.screenshotView.setTag(R.id.tag1, item);

                item.borderView = view.findViewById(R.id.layout_choose_pic);
                item.placeholderView = view.findViewById(R.id.iv_customer_indicator);
                item.guideView = view.findViewById(R.id.delete_iv);
                item.addButton = view.findViewById(R.id.btn_add_screenshot);
                item.tipText = (TextView) view.findViewById(R.id.btn_copy);
                item.tipText.setOnClickListener(new CopyContentListener(item, bean));
                item.guideView.setOnClickListener(this);
                item.guideView.setTag(item);
            }
            item.sampleImage = (AutoAdjustHeightImageView) view.findViewById(R.id.iv_sample);
            item.sampleImage.pairImageView = item.screenshotView;
            item.titleText = (TextView) view.findViewById(R.id.tv_guide);

            view.setTag(item);

            item.titleText.setText(item.bean.upload_introduce == null ? "" : Html.fromHtml(item.bean.upload_introduce));
            // The sample image loads 500 ms later through a runnable posted on the title view.
            item.titleText.postDelayed(new SampleImageLoadRunnable(item), 500);

            ArrayList<String> list = new ArrayList<String>();
            list.add(item.bean.sample);//添加图片地址
            item.sampleImage.setOnClickListener(new ImagePreviewListener(item, list));
            // A new item shows the dashed orange border and the add button. An item uploaded
            // before shows the normal border and the placeholder, and loads its uploaded image
            // after the same 500 ms delay.
            if (!item.bean.isGuide()) {
                item.placeholderView.setVisibility(View.GONE);
                if (AppUtils2.isEmpty(item.bean.uploaded)) {
                    item.addButton.setVisibility(View.VISIBLE);
                    item.borderView.setBackgroundResource(R.drawable.border_dash_orange_1px);
                } else {
                    item.addButton.setVisibility(View.GONE);
                    item.borderView.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    item.titleText.postDelayed(new UploadedImageLoadRunnable(item), 500);
                    item.placeholderView.setVisibility(View.VISIBLE);
                }
                // The copy hint is shown only when copyContent is not empty. Tapping it calls
                // CopyContentListener with the item and bean.
                if (AppUtils2.isEmpty(item.bean.copyContent)) {
                    item.tipText.setVisibility(View.GONE);
                } else {
                    item.tipText.setVisibility(View.VISIBLE);
                    item.tipText.setText(StringUtils.createBuilder("点击复制: ").append(item.bean.copyContent).toString());
                }
            }
            item.refreshVisibility();
            uploadContainer.addView(view);
            items.put(i, item);
        }
        uploadItems = items;
        refreshUploadButton();
    }

    /**
     * The button shows only for upload-screenshot tasks that have been launched and are going or
     * re-uploading. Its count skips guide items and counts items chosen here or uploaded before.
     * For example, a guide, one chosen item and one uploaded item give "(2/N)", where N comes from
     * getScreenshotRequestNumber().
     */
    public void refreshUploadButton() {
        DrareBexBean bean = presenter.model.bean;
        if (bean.isUploadScreenshotOperation() && bean.haveLaunchedApp() && (bean.isGoingStatus() || bean.isReuploadStatus())) {
            uploadButton.setVisibility(View.VISIBLE);
            if (uploadItems != null) {
                int count = 0;
                for (Map.Entry<Integer, ScreenshotUploadItem> entry : uploadItems.entrySet()) {
                    ScreenshotUploadItem item = entry.getValue();
                    if (!item.bean.isGuide() && (item.imageLoaded || !AppUtils2.isEmpty(item.bean.uploaded)))
                        count++;
                }
                uploadButton.setText("上传提交(" + count + "/" + bean.getScreenshotRequestNumber() + ")");
            } else {
                uploadButton.setText(StringUtils.createBuilder("上传提交(0/").append(bean.getScreenshotRequestNumber()).append(")").toString());
            }
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog appears only when the permission is missing and AppUtils2 reports that a check is
     * needed.
     */
    public void checkPermissions() {
        if (!(AppUtils2.isPermissionGranted())) {
            if (AppUtils2.isPermissionCheckNeeded()) {
                showPermissionDialog("需开启权限，才能正常发放奖励哦~");
            }
        }
    }

    /**
     * Returns null if the screen was started without the "id" extra.
     */
    public String getTaskIdExtra() {
        return getIntent().getStringExtra("id");
    }

    // Position of the item among the chosen images only
    public int showIndex(int index) {
        // Example: items 0 to 3 with only item 1 not chosen. Tapping item 3 gives 3 - 1 = 2, which
        // is its position in getImagePaths(), [p0, p2, p3].
        int shown = index;
        if (uploadItems != null) {
            for (Map.Entry<Integer, ScreenshotUploadItem> entry : uploadItems.entrySet()) {
                ScreenshotUploadItem item = entry.getValue();
                if (!item.imageLoaded && item.count < index)
                    shown--;
            }
        }
        return shown;
    }

    /**
     * The fetching dialog is closed first, whatever the result. The "ISSUCCESS" code 407 means
     * timeout, 401 or 402 means already taken, and any other code that is not 200 shows "MSG", or
     * a network error message when MSG is empty.
     */
    public void handleTaskResult(DrareBexBean bean, Bundle data) {
        if (fetchingDialog != null) {
            fetchingDialog.dismiss();
        }
        String ISSUCCESS = data.getString("ISSUCCESS");
        if ("407".equals(ISSUCCESS)) {
            showError("任务已超时");
        } else if ("401".equals(ISSUCCESS) || "402".equals(ISSUCCESS)) {
            showError("任务已被抢完");
        } else if ("200".equals(ISSUCCESS)) {
            // A successful grab, code 200, switches the task to going (told to the screens, which
            // take it as the user's own) with a 60 * 60 second (one hour) limit, refreshes every
            // part of the view, and then clicks the start button to begin the task at once.
            bean.setStatusToGoing();
            DownloadManager2.getInstance().notifyStatus(bean.task_id, String.valueOf(bean.status));
            bean.expire_time = 60 * 60;
            if (bean.isUrlType() || bean.isQRcodeType() || bean.isOpenAPPType()) {
                // For URL, QR code and open-app tasks, a start is recorded with code "0". Download
                // tasks are recorded later in reportAndStartDownload with code "3".
                ToastHelper.trackDownloadStart(bean.task_id, "screenshot_task", "0");
            }
            refreshUploadButton();
            updateCountDown(bean);
            updateErrorLayout(bean);
            updateProgress(bean);
            // The button is rebuilt for the new going state before performClick, so the click
            // reaches the listener that matches the task type.
            updateDownloadButton(bean);
            downloadBtn.performClick();
            // If the bean has a notice, a dialog shows it after the task has started.
            if (bean.haveNotice()) {
                CommonDialog o = new CommonDialog(this);
                o.titleView.setText("任务须知");
                o.setSubTitle(bean.notice).show();
            }
        } else {
            String MSG = data.getString("MSG");
            ToastHelper.showToast(AppUtils2.isEmpty(MSG) ? "网络异常！" : MSG);
        }
    }

    public boolean startTopTaskService(DrareBexBean bean) {
        // The package name comes from presenter.model.bean, but the task id and run settings come
        // from the bean argument. The service starts only if the launch succeeds, and the return
        // value reports whether it did.
        if (AppUtils2.launchApp(this, presenter.model.bean.package_name)) {
            DownloadTaskBean taskBean = presenter.model.bean.downloadTaskBean;
            Intent service = GetTopTaskService.createIntent(this, taskBean.package_name, taskBean.app_name, bean.task_id, "screenshot_task", bean.need_run_time, bean.open_type_operation_request);
            startService(service);
            return true;
        }
        return false;
    }

    /**
     * Shown when a screenshot is tapped or submitted before the task is under way. It highlights
     * the start button and centres a 250dp-wide hint above it. Tapping the highlighted button
     * calls HidePromptClickListener.
     */
    public void showDownloadGuide() {
        guideLayout.clear();
        RectF rect = guideLayout.highlightView(downloadBtn, true);
        PartTransparentLayout.ImageItem item = new PartTransparentLayout.ImageItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_svreen_02), DensityUtil.getInstance().dp(250), DensityUtil.getInstance().dp(115));
        guideLayout.addImageItem(item);
        item.anchorTo(downloadBtn, true);
        item.gravity = 1;
        item.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(250)) / 2;
        item.offsetY = DensityUtil.getInstance().dp(-10);
        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new HidePromptClickListener(this)));
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * Static setter that also returns the value, so a caller can set the flag and test it in one
     * expression.
     */
    public static boolean setNeedRewardDialog(DrareBexDetailsActivity activity, boolean value) {
        activity.needRewardDialog = value;
        return value;
    }

    public static AlertDialog getFetchingDialog(DrareBexDetailsActivity activity) {
        return activity.fetchingDialog;
    }
}
