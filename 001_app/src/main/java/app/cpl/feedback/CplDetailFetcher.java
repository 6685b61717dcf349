/*
 * Posts the given id to the channel cplDetail endpoint, parses the response's data object with
 * Gson into the shared task field, and attaches a download descriptor built from that task's id,
 * app name, package name and URL.
 */
package app.cpl.feedback;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.ToastHelper;

public class CplDetailFetcher {

    public DrareBexBean task;

    public Gson gson = new Gson();
    /**
     * 获取CPL的详细信息
     */
    public String fetchCplDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        try {
            String url = ToastHelper.getBaseUrl() + "/app/channel/cplDetail";
            JSONObject data = ToastHelper.postJson(url, params);
            data = data.getJSONObject("data");
            if (data != null) {
                task = gson.fromJson(data.toString(), DrareBexBean.class);
                task.downloadTaskBean = new DownloadTaskBean(
                        task.task_id,
                        task.app_name,
                        task.package_name,
                        task.app_url);
            }
            // Callers tell the outcome from the return value: "200" once every step completes, and
            // null when any step throws, after the exception is only printed.
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
