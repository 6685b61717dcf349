// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the task data requests. The
// task list comes from the data file tasks.json beside this package, a page at a time, answered on
// the main thread after a worker thread has read it; closeDisposable drops the answers still due.
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.utils.LogUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ApiDataHelper {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_SERVER_ERROR = 500;

    private static ApiDataHelper instance;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized ApiDataHelper getInstance(Context context) throws MokuException {
        MokuHelper.checkStarted();
        if (instance == null) {
            instance = new ApiDataHelper();
        }
        return instance;
    }

    public void getTaskList(Context context, int page, int pageSize, ApiDataCallBack<ClientSampleTaskDataList> callBack) throws MokuException {
        MokuHelper.checkStarted();
        if (page < 1 || pageSize < 1) {
            answerError(callBack, CODE_BAD_REQUEST, "page and pageSize must be at least 1");
            return;
        }
        disposables.add(Single.fromCallable(() -> page(page, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    try {
                        callBack.success(CODE_SUCCESS, list);
                    } catch (Exception e) {
                        LogUtils.logE("ApiDataHelper", "success callback failed: " + e);
                    }
                }, e -> answerError(callBack, CODE_SERVER_ERROR, String.valueOf(e.getMessage()))));
    }

    public void closeDisposable() {
        disposables.clear();
    }

    private static void answerError(ApiDataCallBack<?> callBack, int code, String msg) {
        try {
            callBack.error(code, msg);
        } catch (Exception e) {
            LogUtils.logE("ApiDataHelper", "error callback failed: " + e);
        }
    }

    private static ClientSampleTaskDataList page(int page, int pageSize) {
        List<ClientSampleTaskData> all = tasks();
        int from = Math.min((page - 1) * pageSize, all.size());
        ClientSampleTaskDataList list = new ClientSampleTaskDataList();
        list.setTotal(all.size());
        list.setList(all.subList(from, Math.min(from + pageSize, all.size())));
        return list;
    }

    /** All tasks of the data file. */
    public static List<ClientSampleTaskData> tasks() {
        try (InputStream in = ApiDataHelper.class.getResourceAsStream("/com/fendasz/moku/planet/tasks.json")) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), ClientSampleTaskData.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The task with this id, or null. */
    public static ClientSampleTaskData task(int taskDataId) {
        for (ClientSampleTaskData task : tasks()) {
            if (task.getTaskDataId() != null && task.getTaskDataId() == taskDataId) {
                return task;
            }
        }
        return null;
    }
}
