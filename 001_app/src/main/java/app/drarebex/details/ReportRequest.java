package app.drarebex.details;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.sdk.download.Stage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Uploads the chosen screenshots and the fields the task asks for, and submits the task
 * (/app/screenshot/submit, multipart), off the main thread; the reply's reward timeline goes to
 * the main thread.
 */
public class ReportRequest implements Runnable {
    public final TaskDetailsPresenter presenter;
    public final String gameAccount;
    public final String gameID;
    public final String orderNumber;
    public final String mobile;
    public final String name;

    public ReportRequest(TaskDetailsPresenter presenter, String gameAccount, String gameID, String orderNumber, String mobile, String name) {
        this.presenter = presenter;
        this.gameAccount = gameAccount;
        this.gameID = gameID;
        this.orderNumber = orderNumber;
        this.mobile = mobile;
        this.name = name;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", presenter.model.bean.task_id);
        params.put("game_account", gameAccount);
        params.put("game_id", gameID);
        params.put("order_number", orderNumber);
        params.put("mobile", mobile);
        params.put("name", name);
        Map<String, String> files = ToastHelper.prepareUploadFiles(presenter.activity.getUploadedImageMap());
        JSONObject reply = ToastHelper.uploadForm(ToastHelper.getBaseUrl() + "/app/screenshot/submit", params, files);
        ToastHelper.releaseUploadFiles(files);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISSUCCESS", reply != null && reply.optInt("code") == 200);
        bundle.putString("msg", reply == null ? "网络异常！" : reply.optString("msg"));
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        if (data != null) {
            ArrayList<Stage> timeline = new Gson().fromJson(data.optString("timeline", "[]"), new TypeToken<ArrayList<Stage>>() {}.getType());
            bundle.putParcelableArrayList("timeline", (ArrayList) timeline);
            bundle.putBoolean("isVip", data.optBoolean("isVip"));
            bundle.putString("reward", data.optString("reward", null));
            bundle.putString("entryBean", data.optString("entryBean", null));
        }
        ((SdkContext) ToastHelper.context).getMainHandler().post(new TimelineResultHandler(this, bundle));
    }
}
