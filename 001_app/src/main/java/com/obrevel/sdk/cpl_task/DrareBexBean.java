package com.obrevel.sdk.cpl_task;

import com.obrevel.sdk.download.DownloadTaskBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A task's details as the platform sends them (/app/channel/cplDetail): the app, its rewards and
 * steps, the user's progress and the ranking. status 0 is a task not yet grabbed, 1 one under way.
 * A screenshot task (/app/screenshot/detail) also has its type (1 download an app, 2 open a URL,
 * 3 a QR code, 4 open an app), its operation (1 upload screenshots, 2 sign by running the app for
 * need_run_time seconds, 3 sign by staying on the URL, 4 sign by the QR code), the pictures and
 * fields it asks for, and the states after grabbing: 2 under review, 3 succeeded, 4 failed,
 * 5 to upload again.
 */
public class DrareBexBean implements Serializable {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_GOING = 1;
    public static final int STATUS_CHECK_PENDING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_CHECK_FAIL = 4;
    public static final int STATUS_REUPLOAD = 5;

    public String task_id;
    public String name;
    public String app_name;
    public String package_name;
    public String app_url;
    public String app_logo;
    public String title;
    public String rewards;
    public ArrayList<String> introduce_pictures;
    public String operation_request;
    public String period;
    public String remain_time;
    public String new_reward_bean;
    public String high_back_info;
    public String high_reward;
    public String normal_reward;
    public String tips;
    public int progress;
    public String progress_text;
    public boolean first_top_up;
    public boolean expired;
    public boolean uninstalled;
    public int status;
    public int mine;
    public boolean have_launched_app;
    public ArrayList<DrareBexCplBean> tasks;
    public ArrayList<DrareBexCplRankBean> rank;
    public transient DownloadTaskBean downloadTaskBean;
    public int task_type;
    public int operation_type;
    public String task_operation_url;
    public String qrcode_url;
    public String wx_account;
    public boolean scan_by_wx;
    public String qrCodeBtnText;
    public String open_type_operation_request;
    public int need_run_time;
    public String surveyUrl;
    public String notice;
    public String examineTime;
    public String fail_reason;
    public boolean error_reported;
    public boolean timeout;
    public int expire_time;
    public int reupload_left_time;
    public String total_reward;
    public ArrayList<com.obrevel.sdk.download.Stage> timeline;
    public ArrayList<UploadScreenshotBean> upload_screenshots;
    public boolean needGameAccount;
    public boolean needGameID;
    public boolean needGameOrderNumber;
    public boolean needMobile;
    public boolean needName;
    public String uploadGameAccount;
    public String uploadGameID;
    public String uploadGameOrderNumber;
    public String uploadMobile;
    public String uploadName;

    public boolean haveFirstTopUp() {
        return first_top_up;
    }

    public boolean isFromMine() {
        return mine == 1;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public void setHaveLaunchedApp(boolean launched) {
        have_launched_app = launched;
    }

    public boolean isNormalStatus() {
        return status == STATUS_NORMAL;
    }

    public boolean needRob() {
        return isNormalStatus();
    }

    public void setStatusToGoing() {
        status = STATUS_GOING;
    }

    public boolean haveLaunchedApp() {
        return have_launched_app;
    }

    public boolean isGoingStatus() {
        return status == STATUS_GOING;
    }

    public boolean isCheckPendingStatus() {
        return status == STATUS_CHECK_PENDING;
    }

    public boolean isSuccessStatus() {
        return status == STATUS_SUCCESS;
    }

    public boolean isCheckFailStatus() {
        return status == STATUS_CHECK_FAIL;
    }

    public boolean isReuploadStatus() {
        return status == STATUS_REUPLOAD;
    }

    /** A task not grabbed whose earlier grab ran out of time. */
    public boolean isTimeoutStatus() {
        return timeout;
    }

    public boolean isDownloadType() {
        return task_type == 1;
    }

    public boolean isUrlType() {
        return task_type == 2;
    }

    public boolean isQRcodeType() {
        return task_type == 3;
    }

    public boolean isOpenAPPType() {
        return task_type == 4;
    }

    public boolean isUploadScreenshotOperation() {
        return operation_type == 1;
    }

    public boolean isOpenAPPOperation() {
        return operation_type == 2;
    }

    public boolean isSignByUrl() {
        return operation_type == 3;
    }

    public boolean isSignByQRCode() {
        return operation_type == 4;
    }

    public boolean scanQRCodeByWX() {
        return scan_by_wx;
    }

    public boolean haveNotice() {
        return notice != null && !notice.isEmpty();
    }

    /** The pictures to upload, guide items left out. */
    public int getScreenshotRequestNumber() {
        int count = 0;
        if (upload_screenshots != null) {
            for (UploadScreenshotBean screenshot : upload_screenshots) {
                if (!screenshot.isGuide()) {
                    count++;
                }
            }
        }
        return count;
    }
}
