/*
 * Runs a screen for filing and following up one feedback entry, identified by the "id" extra. It
 * switches between a loading panel, an error panel and a content panel, and it builds one slot per
 * screenshot sample so the user can attach a local image to each slot. A FeedbackUploadManager is
 * created in onCreate with this activity and starts loading the entry; the click and dialog
 * listeners are also built with this activity. bindData and the panel methods are never called
 * inside this class. The shared state is uploadItems, keyed by slot position: onClick and
 * onActivityResult fill slots through pendingItem, while isAllUploaded, getUploadedImages and
 * getImagePaths read them. Storage read permission is requested on every resume, and refusing it
 * closes the screen.
 */
package com.obrevel.sdk.cpl_task;

import app.cpl.feedback.CustomerServiceClickListener;
import app.cpl.feedback.DismissFeedbackDialogListener;
import app.cpl.feedback.FeedbackBeanClickListener;
import app.cpl.feedback.FeedbackSubmitListener;
import app.cpl.feedback.FeedbackUploadManager;
import app.cpl.feedback.FinishDialogListener;
import app.cpl.feedback.ImageUploadTask;
import app.cpl.feedback.SampleUploadTask;
import app.common.SdkContext;
import app.common.ToastHelper;
import app.download.executor.ImageLoader;
import app.permission.PermissionListener;
import app.permission.PermissionRequester;
import app.sdk.home.callback.BaseActivity;
import app.sdk.home.util.AppUtils2;
import sdk.gallery.ImageClickListener;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_service.CustomerServiceWebview;
import com.obrevel.sdk.customer_view.AutoAdjustHeightImageView;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CplFeedbackActivity extends BaseActivity implements View.OnClickListener, PermissionListener {
    /**
     * The three panel views are made mutually exclusive by showLoading, showSuccess and
     * showNetError: each method shows one panel and hides the other two.
     */
    public View loadingView;
    public View netErrLayout;
    public View successLayout;
    public View failButton;
    /**
     * Read from the "id" extra in onCreate and passed to the manager again each time the fail
     * button retries the load.
     */
    public String feedbackId;
    public ViewGroup uploadContainer;
    public TextView yellowHintView;
    public TextView submitButton;
    public TextView feedbackView;
    public EditText gameAccountEdit;
    public EditText moreInfoEdit;
    public ImageView logoView;
    public TextView titleView;
    public View reason1Button;
    public View reason2Button;
    public View reason3Button;

    /**
     * Created on the first showProgress call and reused after that; dismissProgress handles the
     * case where it was never created.
     */
    public ProgressDialog progressDialog;
    /**
     * Slot whose image picker onClick launched most recently; onActivityResult fills it only when
     * the result's request code equals this slot's requestCode.
     */
    public UploadItem pendingItem;
    public PermissionRequester permissionRequester;
    public FeedbackUploadManager uploadManager;
    /**
     * Slot position to slot, in insertion order. It stays null until buildUploadItems runs, and
     * every reader below checks for that.
     */
    public Map<Integer, UploadItem> uploadItems;

    /**
     * The only input the screen needs is the entry id, sent under the "id" key that onCreate
     * reads.
     */
    public static void start(Context context, String feedbackId) {
        Intent intent = new Intent(context, CplFeedbackActivity.class);
        intent.putExtra("id", feedbackId);
        context.startActivity(intent);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        // The dialog is not cancelable, so only dismissProgress can close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that were cancelled, that belong to another request code, or that arrive with no
        // pending slot are ignored.
        if (pendingItem != null && Activity.RESULT_OK == resultCode && requestCode == pendingItem.requestCode) {
            UploadItem item = pendingItem;
            item.imageUri = data.getData();
            if (item.imageUri == null) {
                ToastHelper.showToast("选择图片文件出错");
                return;
            }
            // Clearing the old path first means that if resolution below fails, the path-failure
            // toast is shown instead of keeping an earlier path.
            item.imagePath = null;

            if (DocumentsContract.isDocumentUri(this, item.imageUri)) {
                // 如果是document类型的Uri,则通过document id来处理
                String docId = DocumentsContract.getDocumentId(item.imageUri);
                // Media document ids have the form "type:number". The part after the colon is used
                // as an _ID selection against external images; for example "image:42" gives
                // "_id=42".
                if ("com.android.providers.media.documents".equals(item.imageUri.getAuthority())) {
                    // 解析出数字格式的id
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    item.imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(item.imageUri.getAuthority())) {
                    try {
                        // Download document ids are appended as a numeric row id to the public
                        // downloads URI. A non-numeric id throws NumberFormatException, which is
                        // caught here and leaves imagePath null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        item.imagePath = queryImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        // Non-numeric ids leave imagePath null.
                    }
                }
            } else {
                // Plain content URIs are queried directly for their DATA column, and file URIs
                // already carry the path.
                if ("content".equalsIgnoreCase(item.imageUri.getScheme())) {
                    // 如果是content类型的Uri则使用普通方式处理
                    item.imagePath = queryImagePath(item.imageUri, null);
                } else if ("file".equalsIgnoreCase(item.imageUri.getScheme())) {
                    // 如果是file类型的Uri,直接获取图片对应的路径
                    item.imagePath = item.imageUri.getPath();
                }
            }

            // The file counts as valid only if a square thumbnail of ImageLoader.thumbSize decodes
            // from it. Only then is the slot marked chosen, the dashed border replaced by the
            // solid one and the add button hidden.
            if (item.imagePath != null) {
                int size = ImageLoader.thumbSize;
                Bitmap bitmap = ImageLoader.decodeBitmap(item.imagePath, size, size, false);
                if (bitmap != null) {
                    item.chosen = true;
                    item.imageView.setImageBitmap(bitmap);
                    item.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    item.addButton.setVisibility(View.GONE);
                    item.indicatorView.setVisibility(View.VISIBLE);
                    item.updateDeleteVisibility();
                } else {
                    // An undecodable file clears the slot fully, so an earlier image picked for it
                    // does not stay.
                    item.reset();
                    ToastHelper.showToast("图片解析错误,请选择正确图片文件");
                }
            } else {
                ToastHelper.showToast("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable views share this one handler, and the view id decides the action.
        int id = v.getId();
        if (id == R.id.fail_btn) {
            // Retrying the load uses the same entry id that onCreate passed in.
            uploadManager.startFeedbackUpload(feedbackId);
        } else if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.iv_chosen) {
            // tag1 is set in buildUploadItems only on non-guide slots, so the item here is never a
            // guide slot.
            UploadItem item = (UploadItem) v.getTag(R.id.tag1);
            if (item.chosen) {
                // The local preview list holds only chosen images, so the slot position is
                // converted by adjustIndex into a position within that list.
                startActivity(ImageDetailActivity.createIntent(this, getImagePaths(), adjustIndex(item.index), ImageDetailActivity.TYPE_LOCAL));
            } else {
                // When the server already has an image for this slot, the preview shows only the
                // URL stored on the view under tag_image_url.
                if (!AppUtils2.isEmpty(item.bean.uploaded)) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add((v.getTag(R.id.tag_image_url).toString()));
                    startActivity(ImageDetailActivity.createIntent(this, paths, 0, ImageDetailActivity.TYPE_NETWORK));
                } else if (uploadManager.uploader.feedback.isNormalStateFeedback()) {
                    pendingItem = item;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, item.requestCode);
                }
            }
        } else if (id == R.id.delete_iv) {
            // The delete view is tagged with its slot in buildUploadItems.
            UploadItem item = (UploadItem) v.getTag();
            item.reset();
        } else if (id == R.id.layout_head_right) {
            CustomerServiceWebview.start(this);
        } else if (id == R.id.btn_reason1) {
            // Reason buttons map to indices 0 to 2, the same values bindData passes from
            // bean.reason.
            selectReason(0);
        } else if (id == R.id.btn_reason2) {
            selectReason(1);
        } else if (id == R.id.btn_reason3) {
            selectReason(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_cpl_feedback);
        AppUtils2.setStatusBarColor(this, R.color.pure_white);
        AppUtils2.setStatusBarDarkFont(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        // feedbackId has to be assigned before startFeedbackUpload uses it below.
        feedbackId = getIntent().getStringExtra("id");
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        yellowHintView = (TextView) findViewById(R.id.tv_yellow_hint);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        gameAccountEdit = (EditText) findViewById(R.id.et_game_account);
        moreInfoEdit = (EditText) findViewById(R.id.et_more_info);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        titleView = (TextView) findViewById(R.id.tv_title);
        reason1Button = findViewById(R.id.btn_reason1);
        reason2Button = findViewById(R.id.btn_reason2);
        reason3Button = findViewById(R.id.btn_reason3);
        reason1Button.setOnClickListener(this);
        reason2Button.setOnClickListener(this);
        reason3Button.setOnClickListener(this);
        findViewById(R.id.layout_head_right).setOnClickListener(this);
        // Loading starts only after every view field has been assigned.
        uploadManager = new FeedbackUploadManager(this);
        uploadManager.startFeedbackUpload(feedbackId);
        // Built here because onResume, which runs after onCreate, uses it right away.
        permissionRequester = new PermissionRequester(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The requester handles the results it recognises; all others go to the superclass.
        if (permissionRequester.onPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the image picker.
        permissionRequester.requestPermissions();
    }

    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the local paths of chosen slots in slot order. adjustIndex depends on this same
     * order and filter.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (uploadItems != null) {
            for (Map.Entry<Integer, UploadItem> item : uploadItems.entrySet()) {
                UploadItem uploadItem = item.getValue();
                if (uploadItem.chosen) {
                    paths.add(uploadItem.imagePath);
                }
            }
        }
        return paths;
    }

    public void bindHeader(CplFeedbackBean bean) {
        ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(bean.app_logo),
                logoView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
        titleView.setText(bean.title);
        // An empty hint keeps whatever text the layout already holds.
        if (!AppUtils2.isEmpty(bean.yellow_hint)) {
            yellowHintView.setText(Html.fromHtml(bean.yellow_hint));
        }
    }

    /**
     * Subtracts one for each unchosen slot before index, which maps a slot position to a position
     * in getImagePaths. Example: slot 0 empty and slots 1 and 2 chosen; index 2 becomes 1, which
     * points to slot 2's path. Guide slots and server-uploaded slots are never chosen, so they are
     * subtracted as well.
     */
    public int adjustIndex(int index) {
        int adjusted = index;
        if (uploadItems != null) {
            for (Map.Entry<Integer, UploadItem> item : uploadItems.entrySet()) {
                UploadItem uploadItem = item.getValue();
                if (!uploadItem.chosen && uploadItem.index < index) {
                    adjusted--;
                }
            }
        }
        return adjusted;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public int getRequestCode() {
        // Identifies the storage permission request when its result comes back in
        // onRequestPermissionsResult.
        return 1110;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onDenied() {
        // Without storage read access the screen cannot continue, so it closes.
        ToastHelper.showToast("需要开启访问SD卡权限");
        finish();
    }

    /**
     * Returns false before the slots exist. Otherwise it returns true when every non-guide slot
     * has either a locally chosen image or a server-side image; an empty slot list also gives
     * true.
     */
    public boolean isAllUploaded() {
        if (uploadItems == null) {
            return false;
        }
        for (Map.Entry<Integer, UploadItem> item : uploadItems.entrySet()) {
            UploadItem uploadItem = item.getValue();
            // Guide slots have no image to provide, so they never block the result.
            if (!uploadItem.chosen && AppUtils2.isEmpty(uploadItem.bean.uploaded) && !uploadItem.bean.isGuide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Despite the name, collects only slots chosen locally that have no server image, mapping bean
     * id to local path in slot order.
     */
    public Map<String, String> getUploadedImages() {
        Map<String, String> uploadedImages = new LinkedHashMap<>();
        if (uploadItems != null) {
            for (Map.Entry<Integer, UploadItem> item : uploadItems.entrySet()) {
                UploadItem uploadItem = item.getValue();
                if (uploadItem.chosen && AppUtils2.isEmpty(uploadItem.bean.uploaded)) {
                    // If two slots share a bean id, the later slot's path replaces the earlier one
                    // under that key.
                    uploadedImages.put(uploadItem.bean.id, uploadItem.imagePath);
                }
            }
        }
        return uploadedImages;
    }

    public void showFeedbackAgainDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so that the custom layout replaces the content
        // AlertDialog installs the first time it is shown.
        dialog.show();

        View layout = View.inflate(this, R.layout.obrevel_cpl_feedback_activity_upload_success, null);
        layout.findViewById(R.id.iv).setBackgroundResource(R.mipmap.pop_feedbackagain_icon);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_title);
        titleView.setText("继续反馈");
        TextView msgView = (TextView) layout.findViewById(R.id.msg_tv);
        msgView.setText("请重新填写未同步信息并提交");
        // The confirm button's listener receives both the activity and the dialog.
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new DismissFeedbackDialogListener(this, dialog));
        dialog.setContentView(layout);
    }

    /**
     * Reads the MediaStore DATA column from the first row only. It returns null when the query
     * gives no cursor or no rows, and it closes the cursor in both of those cases.
     */
    public final String queryImagePath(Uri uri, String selection) {
        String imagePath = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * Reuses the success layout with a custom message. Because it cannot be cancelled by back or
     * by touching outside, the confirm button's listener is the only way out.
     */
    public void showMessageDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View layout = View.inflate(this, R.layout.obrevel_cpl_feedback_activity_upload_success, null);
        TextView msgView = (TextView) layout.findViewById(R.id.msg_tv);
        msgView.setText(message);
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new FinishDialogListener(this, dialog));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Order matters only in that the header, account, reason and slots are filled before
     * updateSubmitButton, which sets the final action state.
     */
    public void bindData(CplFeedbackBean bean) {
        bindHeader(bean);
        setGameAccount(bean.game_account);
        selectReason(bean.reason);
        buildUploadItems(bean.screenshot_samples);
        setMoreInfo(bean.more_info);
        updateSubmitButton(bean);
    }

    public void buildUploadItems(ArrayList<UploadScreenshotBean> beans) {
        // Rebuilding discards the previous slots' views; the new map replaces uploadItems only
        // after the loop, so readers keep seeing the old slots until then.
        uploadContainer.removeAllViews();
        Map<Integer, UploadItem> itemMap = new LinkedHashMap<>();
        for (int i = 0; i < beans.size(); i++) {
            UploadItem item = new UploadItem();
            item.bean = beans.get(i);
            item.index = i;
            View view;
            // Guide slots use their own layout and get none of the image, border, indicator,
            // delete or add views, so those fields stay null for them.
            if (item.bean.isGuide()) {
                // Inflates with the application taken from ToastHelper.context, which this cast
                // requires to be an SdkContext.
                view = View.inflate(((SdkContext) ToastHelper.context).application, R.layout.obrevel_activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                view = View.inflate(((SdkContext) ToastHelper.context).application, R.layout.obrevel_change_device_activity_upload_screenshot_list_item_lay, null);
                item.imageView = (ImageView) view.findViewById(R.id.iv_chosen);
                item.imageView.setOnClickListener(this);
                item.imageView.setTag(R.id.tag1, item);
                item.chooseLayout = view.findViewById(R.id.layout_choose_pic);
                item.indicatorView = view.findViewById(R.id.iv_customer_indicator);
                item.deleteView = view.findViewById(R.id.delete_iv);
                item.addButton = view.findViewById(R.id.btn_add_screenshot);
                item.deleteView.setOnClickListener(this);
                item.deleteView.setTag(item);
            }
            // Both layouts provide the sample image and the two guide texts. On guide slots
            // imageView is null, so pairImageView is set to null.
            item.sampleImage = (AutoAdjustHeightImageView) view.findViewById(R.id.iv_sample);
            item.sampleImage.pairImageView = item.imageView;
            item.guideView = (TextView) view.findViewById(R.id.tv_guide);
            item.guideView2 = (TextView) view.findViewById(R.id.tv_guide2);
            view.setTag(item);

            // The first guide text is rendered as HTML, with null treated as empty; the second is
            // set as plain text.
            item.guideView.setText(item.bean.upload_introduce == null ? "" : Html.fromHtml(item.bean.upload_introduce));
            item.guideView2.setText(item.bean.upload_introduce2);
            // The sample task runs 500 ms later on guideView's message queue, after this slot's
            // view is attached.
            item.guideView.postDelayed(new SampleUploadTask(item), 500);

            ArrayList<String> paths = new ArrayList<>();
            paths.add(item.bean.sample);
            // Tapping the sample opens a one-image list holding bean.sample, with the slot
            // position passed as the index.
            item.sampleImage.setOnClickListener(new ImageClickListener(paths, item.index));

            // Non-guide slots start with the indicator hidden, and it is shown only when the
            // server already holds an image for the slot.
            if (!item.bean.isGuide()) {
                item.indicatorView.setVisibility(View.GONE);
                if (AppUtils2.isEmpty(item.bean.uploaded)) {
                    item.addButton.setVisibility(View.VISIBLE);
                    item.chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
                } else {
                    item.addButton.setVisibility(View.GONE);
                    item.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    // A server-side image is handled by ImageUploadTask on the same 500 ms delay,
                    // and the slot shows the solid border with no add button.
                    item.guideView.postDelayed(new ImageUploadTask(item), 500);
                    item.indicatorView.setVisibility(View.VISIBLE);
                }
            }
            item.updateDeleteVisibility();
            uploadContainer.addView(view);
            itemMap.put(i, item);
        }
        uploadItems = itemMap;
    }

    public void setMoreInfo(String moreInfo) {
        moreInfoEdit.setText(moreInfo);
    }

    /**
     * Indices 0 to 2 select exactly one reason button; any other value, such as a negative number,
     * clears all three.
     */
    public void selectReason(int index) {
        switch (index) {
            case 0: {
                reason1Button.setSelected(true);
                reason2Button.setSelected(false);
                reason3Button.setSelected(false);
                break;
            }
            case 1: {
                reason1Button.setSelected(false);
                reason2Button.setSelected(true);
                reason3Button.setSelected(false);
                break;
            }
            case 2: {
                reason1Button.setSelected(false);
                reason2Button.setSelected(false);
                reason3Button.setSelected(true);
                break;
            }
            default: {
                reason1Button.setSelected(false);
                reason2Button.setSelected(false);
                reason3Button.setSelected(false);
                break;
            }
        }
    }

    public void setGameAccount(String gameAccount) {
        gameAccountEdit.setText(gameAccount);
    }

    /**
     * The feedback text is hidden first, and only the replied and invalid states show it again.
     */
    public void updateSubmitButton(CplFeedbackBean bean) {
        feedbackView.setVisibility(View.GONE);
        if (bean.isPendingStateFeedback()) {
            submitButton.setText("待回复");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
            // Pending feedback gets a gray button with no listener, so taps do nothing until the
            // state changes.
            submitButton.setOnClickListener(null);
        } else if (bean.isRepliedStateFeedback()) {
            submitButton.setText("继续反馈");
            feedbackView.setText(bean.feedback);
            feedbackView.setVisibility(View.VISIBLE);
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new FeedbackBeanClickListener(this, bean));
        } else if (bean.isInvalidStateFeedback()) {
            submitButton.setText("联系客服");
            feedbackView.setText("该游戏已下线，具体问题请联系官方客服");
            feedbackView.setVisibility(View.VISIBLE);
            submitButton.setBackgroundResource(R.drawable.public_button_green);
            submitButton.setOnClickListener(new CustomerServiceClickListener(this));
        } else {
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        }
    }

    /**
     * Holds the views and picking state for one screenshot slot; its fields are filled in by
     * buildUploadItems and onActivityResult.
     */
    public static class UploadItem {
        /**
         * True only after a locally picked image has decoded; this is separate from bean.uploaded,
         * which marks an image already on the server.
         */
        public boolean chosen;
        public int index;
        public UploadScreenshotBean bean;
        public AutoAdjustHeightImageView sampleImage;
        public ImageView imageView;
        public View chooseLayout;
        public View indicatorView;
        public View deleteView;
        public View addButton;
        public TextView guideView;
        public TextView guideView2;

        /**
         * Matched against the request code of the picker result in onActivityResult.
         */
        public int requestCode;
        public String imagePath;
        public Uri imageUri;

        /**
         * Guide slots return early because they have no delete view. Deleting is offered only for
         * a local choice that has no server image behind it.
         */
        public void updateDeleteVisibility() {
            if (bean.isGuide()) {
                return;
            }
            if (AppUtils2.isEmpty(bean.uploaded) && chosen) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the slot to its empty look: no image, add button visible, indicator hidden and
         * dashed orange border. It is only used on non-guide slots, whose views are set.
         */
        public void reset() {
            chosen = false;
            imageView.setImageDrawable(null);
            addButton.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.GONE);
            chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
            updateDeleteVisibility();
        }
    }
}
