package com.obrevel.sdk.download;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.List;

import app.dialog.CountDownCallback;

/**
 * A question or sign task as the detail screen loads it. status: 0 not taken, 1 doing, 2 app
 * opened, 3 done today; remain 0 means sold out (remain_forever: for today).
 */
public class TaskManageTaskItem implements Serializable {
    public static final String TYPE_SIGN = "question_sign";
    public String id;
    public String type;
    public String name;
    public String title;
    public String image_thumb;
    public String package_name;
    public String download_url;
    public String today_reward;
    public String got_reward;
    public String total_reward;
    public String today_operation_request;
    public String bottom_rec;
    public int day;
    public int status;
    public int remain;
    public boolean remain_forever;
    public int expire_time;
    public int submitDelayTime;
    /** Seconds of play in the app that sign a sign task's day. */
    public int need_run_time;
    public boolean isFillingTask;
    public int currentQuestion;
    public List<QuestionBean> questions;
    public List<FillingQuestionBean> filling_questions;
    public List<Stage> timeline;
    public transient CountDownCallback callBack;
    public transient Runnable countDown;

    public boolean isQuestionSignTask() {
        return TYPE_SIGN.equals(type);
    }

    public boolean isDayOne() {
        return day == 1;
    }

    public boolean isDayTwo() {
        return day == 2;
    }

    public boolean isDoing() {
        return status == 1 || status == 2;
    }

    public void setIsDoing() {
        status = 1;
    }

    public boolean haveLaunchedApp() {
        return status == 2;
    }

    public boolean needRob() {
        return status == 0 && remain > 0;
    }

    public boolean isNoRemain() {
        return remain <= 0;
    }

    public boolean isNoRemainForever() {
        return remain_forever;
    }

    public boolean isSignTaskNoRemain() {
        return isNoRemain();
    }

    public boolean isSignTaskNoRemainForever() {
        return isNoRemainForever();
    }

    public boolean isFinishedToday() {
        return status == 3;
    }

    public String getTaskPkgName() {
        return package_name;
    }

    public String getParserAppName() {
        return name;
    }

    public DownloadTaskBean getDownloadTaskBean() {
        return new DownloadTaskBean(id, name, package_name, download_url);
    }

    /**
     * Counts expire_time down once a second and tells callBack; a new start replaces the old one.
     */
    public void startCountDown() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (countDown != null) {
            handler.removeCallbacks(countDown);
        }
        countDown = new Runnable() {
            @Override
            public void run() {
                if (countDown != this) {
                    return;
                }
                if (expire_time <= 0) {
                    if (callBack != null) {
                        callBack.onFinish();
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onTick(expire_time);
                }
                expire_time--;
                handler.postDelayed(this, 1000L);
            }
        };
        handler.post(countDown);
    }
}
