/*
 * Handles server calls for task feedback. fetchFeedback loads the feedback record for a task id
 * and keeps it. uploadFeedback then posts the user's form fields and files under that record's id.
 * uploadFeedback reads feedback.id, so a successful fetchFeedback must come first.
 */
package app.cpl.feedback;

import android.os.Bundle;

import app.common.ToastHelper;
import com.obrevel.sdk.cpl_task.CplFeedbackBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackRepository {
    public CplFeedbackBean feedback;

    public HttpResponseBean fetchFeedback(String taskId) {
        Map<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject requestParams = new com.alibaba.fastjson.JSONObject();
        requestParams.put("id", taskId);
        // The id is sent as a JSON string in one form field named param, for example
        // param={"id":"42"}.
        params.put("param", requestParams.toString());
        HttpResponseBean response = ToastHelper.request(
                "/app/channel/cplFeedback",
                params,
                CplFeedbackBean.class
        );
        // On failure, feedback keeps whatever value it held before.
        if (response.success()) {
            this.feedback = (CplFeedbackBean) response.getDataBean();
        }
        return response;
    }

    public Bundle uploadFeedback(Map<String, String> files, String gameAccount, int reason, String content) {
        Bundle result = new Bundle();
        Map<String, String> formMap = ToastHelper.prepareUploadFiles(files);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", this.feedback.id);
        params.put("game_account", gameAccount);
        params.put("reason", "" + reason);
        params.put("more_info", content);
        JSONObject object = ToastHelper.uploadForm(ToastHelper.getBaseUrl() + "/app/channel/uploadCplFeedback", params, formMap);
        String msg;
        if (object != null) {
            if ("200".equals(object.optString("code"))) {
                result.putBoolean("ISSUCCESS", true);
            }
            // The prepared upload files are released only on code 200. On any other code, or on a
            // timeout, formMap is left as it is.
            if (object.optString("code").equals("200")) {
                ToastHelper.releaseUploadFiles(formMap);
            }
            msg = object.optString("msg");
        } else {
            msg = "上传超时,请确认网速正常";
        }
        result.putString("msg", msg);
        return result;
    }

}
