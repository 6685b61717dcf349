/*
 * Implements the chained entrance that configures the task SDK and opens its web pages. Each
 * setter stores its value in the UserInfo singleton under the application context. The identity
 * setters (appId, appSecret, userId) also keep the value on this instance. When one of them
 * replaces a different non-empty stored value, it clears SdkInitializer's two running flags and
 * the cached MzqJavascriptInterface.deviceInfo. The four open methods run checkConfig against the
 * instance fields, then launch MzqJtrwWebActivity with taskType and openType extras, plus isMyTask
 * for the "my" variants. The expected order is: construct with a context, call the three identity
 * setters and agreePrivacyStrategy if needed, then open a page.
 */
package com.torravio.app.task.jtrw.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torravio.app.task.jtrw.impl.IMzqEntrance;
import com.torravio.app.task.jtrw.impl.MzqPrivacyConfig;
import com.torravio.app.task.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.torravio.app.task.jtrw.user.UserInfo;
import com.syrivo.tsdk.ads.AppUtils2;
import com.syrivo.tsdk.ads.DeviceInfo;
import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.SdkInitListener;
import com.syrivo.tsdk.ads.InitMarker;
import com.syrivo.tsdk.ads.SdkInitializer;

public class MzqTaskManager implements IMzqEntrance, SdkInitListener {

    /**
     * Values for the taskType extra: 1 for the task pages, 2 for the release pages.
     */
    public static final  int TASK_TYPE_TASK=1;
    public static final  int TASK_TYPE_RELEASE=2;
    /**
     * 外部输入
     */
    private String appId;
    private String appSecret;
    private String thirdUserId;
    private String gaId;
    private String oaId;

    //接口需要数据
    private String orderType;
    private int current = 1;
    private int cursor = 0;
    private int size = 10;
    private int platformId;
    //分类
    private int collectionId;
    //任务提交完成状态
    private int submitStatus;
    private int oldFlag;
    private int sortStyle;
    private boolean runInUiThread = true;
    //隐私政策是否同意
    private boolean agreePrivacyStrategy = true;
    /**
     * 初始化需要数据
     */
    private Context context;
    private InitMarker mzqUserPresent;

    /**
     * A null context is ignored and leaves the field null. checkConfig then stops every open call,
     * and the setters need a non-null context because they call getApplicationContext on it.
     */
    public MzqTaskManager(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    @Override
    public IMzqEntrance setAppId(String appId) {
        // Reads the persisted appId before overwriting it. A reset happens only when old and new
        // are both non-empty and differ: with "a" stored, setAppId("b") clears the init flags and
        // device cache, while setAppId("a") or setAppId("") does not, although "" is still
        // persisted.
        String appIdOld = UserInfo.getInstance().getAppId(context.getApplicationContext());
        this.appId = appId;
        if (AppUtils2.isNotEmpty(appId) && AppUtils2.isNotEmpty(appIdOld)) {
            if (!appId.equals(appIdOld)) {
                SdkInitializer.mainInitRunning = false;
                SdkInitializer.subInitRunning = false;
                MzqJavascriptInterface.deviceInfo = null;
            }
        }
        UserInfo.getInstance().setAppId(context.getApplicationContext(), appId);
        return this;
    }
    @Override
    public IMzqEntrance setAppSecret(String appSecret) {
        // Same reset rule as setAppId, applied to the stored appSecret.
        String appSecretOld = UserInfo.getInstance().getAppSecret(context.getApplicationContext());
        this.appSecret = appSecret;
        if (AppUtils2.isNotEmpty(appSecret) && AppUtils2.isNotEmpty(appSecretOld)) {
            if (!this.appSecret.equals(appSecretOld)) {
                SdkInitializer.mainInitRunning = false;
                SdkInitializer.subInitRunning = false;
                MzqJavascriptInterface.deviceInfo = null;
            }
        }
        UserInfo.getInstance().setAppSecret(context.getApplicationContext(), appSecret);
        return this;
    }

    @Override
    public IMzqEntrance setUserId(String thirdUserId) {
        // Same reset rule again for the third-party user id, persisted as ThirdUserId.
        String thirdUserIdOld = UserInfo.getInstance().getThirdUserId(context.getApplicationContext());
        this.thirdUserId = thirdUserId;
        if (AppUtils2.isNotEmpty(thirdUserId) && AppUtils2.isNotEmpty(thirdUserIdOld)) {
            if (!thirdUserId.equals(thirdUserIdOld)) {
                SdkInitializer.mainInitRunning = false;
                SdkInitializer.subInitRunning = false;
                MzqJavascriptInterface.deviceInfo = null;
            }
        }
        UserInfo.getInstance().setThirdUserId(context.getApplicationContext(), thirdUserId);
        return this;
    }

    @Override
    public IMzqEntrance setForegroundService(boolean isEnabled) {
        // Forwarded to UserInfo without a context and not kept on this instance.
        UserInfo.getInstance().setEnabledForegroundService(isEnabled);
        return this;
    }

    @Override
    public IMzqEntrance setGaid(String gaid) {
        this.gaId = gaid;
        // Kept on the instance and persisted but never compared with an earlier value, so changing
        // it does not reset initialisation.
        UserInfo.getInstance().setGaId(context.getApplicationContext(), this.gaId);
        return this;
    }

    @Override
    public IMzqEntrance setOaId(String oaid) {
        this.oaId = oaid;
        UserInfo.getInstance().setOaId(context.getApplicationContext(), oaid);
        return this;
    }

    @Override
    public IMzqEntrance setWxAppId(String wxAppId) {
        // wxAppId, head portrait and nick name are only persisted, with no instance copy and no
        // reset.
        UserInfo.getInstance().setWxAppId(context.getApplicationContext(), wxAppId);
        return this;
    }

    @Override
    public IMzqEntrance setHeadPortrait(String headPortrait) {
        UserInfo.getInstance().setHeadPortrait(context.getApplicationContext(), headPortrait);
        return this;
    }

    @Override
    public IMzqEntrance setNickName(String nickName) {
        UserInfo.getInstance().setNickName(context.getApplicationContext(), nickName);
        return this;
    }

    @Override
    public IMzqEntrance agreePrivacyStrategy(boolean isAgreePrivacyStrategy) {
        // checkConfig reads the instance field, and the persisted copy lives in UserInfo. The
        // field defaults to true until this is called.
        this.agreePrivacyStrategy = isAgreePrivacyStrategy;
        UserInfo.getInstance().setAgreePrivacyStrategy(context.getApplicationContext(), agreePrivacyStrategy);
        return this;
    }

    @Override
    public IMzqEntrance setPrivacyConfig(MzqPrivacyConfig privacyConfig) {
        // Stored in a static DeviceInfo field, so it applies to every manager instance and
        // replaces any earlier config.
        DeviceInfo.privacyConfig = privacyConfig;
        return this;
    }

    private boolean checkConfig() {
        // Checks run in a fixed order and stop at the first failure: context, privacy agreement,
        // appId, appSecret, userId. Each failure except a null context shows a toast. They read
        // this instance's fields, not the values persisted in UserInfo, so a fresh manager needs
        // the setters called again even if values were saved before.
        if (this.context == null) {
            return false;
        }
        if (!agreePrivacyStrategy) {
            DeviceUtils2.showToast(context, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610fapp\u9690\u79c1\u653f\u7b56\u5185\u5bb9!");
            return false;
        }
        if (!AppUtils2.isNotEmpty(appId)) {
            DeviceUtils2.showToast(context, "\u672a\u914d\u7f6eappId");
            return false;
        }
        if (!AppUtils2.isNotEmpty(appSecret)) {
            DeviceUtils2.showToast(context, "\u672a\u914d\u7f6eappSecret");
            return false;
        }
        if (!AppUtils2.isNotEmpty(thirdUserId)) {
            DeviceUtils2.showToast(context, "\u672a\u914d\u7f6euserId");
            return false;
        }
        return true;
    }

    //打开系统任务
    @Override
    public void openTask() {
        if (!checkConfig()) {
            return;
        }

        // Of the four open methods, only openTask uses startActivityForResult (request code 0)
        // when given an Activity; the other three use startActivity.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_TASK);
        intent.putExtra("openType", "sdk");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // A non-Activity context has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    //打开我的任务
    @Override
    public void openMyTask() {
        if (!checkConfig()) {
            return;
        }
        // Same launch as openTask plus isMyTask=true, without requesting a result.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_TASK);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask",true);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //发布任务
    @Override
    public void releaseTask() {
        if (this.context == null) {
            return;
        }
        if (!checkConfig()) {
            return;
        }

        // Same launch as openTask except that taskType is TASK_TYPE_RELEASE (2) and no result is
        // requested.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_RELEASE);
        intent.putExtra("openType", "sdk");
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //打开我的发布任务
    @Override
    public void openMyReleaseTask() {
        if (this.context == null) {
            return;
        }
        if (!checkConfig()) {
            return;
        }
        // Release pages with isMyTask=true, started the same way as releaseTask.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_RELEASE);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask",true);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Initialisation results are accepted and ignored here.
     */
    @Override
    public void onInitSuccess(String orderObj) {

    }

    @Override
    public void onInitFail(Exception e, String message) {

    }

    @Override
    public void onInitError(int code, String message, String data) {

    }


}
