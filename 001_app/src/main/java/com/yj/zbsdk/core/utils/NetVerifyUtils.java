/*
 * Interprets JSON replies that carry code, msg and data fields. The two check methods parse the
 * response body, compare code with an expected string, and show msg as a short toast when it
 * differs. getDataString and getMsg pull single values out of a raw body string and return an
 * empty string when it cannot be parsed.
 */
package com.yj.zbsdk.core.utils;

import app.task.api.net.http.request.HttpResponse;

import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NetVerifyUtils {
    public NetVerifyUtils() {
    }

    /**
     * Success means code equals "0"; optString turns a numeric 0 into "0". An HTTP failure, null
     * body or unparsable JSON leaves code empty, so the method returns false and shows a toast
     * with an empty message.
     */
    public static boolean isSuccess(HttpResponse data) {
        String code = "";
        String msg = "";
        if (data.isSuccessful() && data.body() != null) {
            try {
                String body = data.body().toString();
                LogUtils.e("http-->", body);
                JSONObject jsonObject = new JSONObject(body);
                code = jsonObject.optString("code");
                msg = jsonObject.optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!code.equals("0")) {
            Toast.makeText(Utils.getApplication(),msg,Toast.LENGTH_SHORT).show();
        }
        return code.equals("0");
    }

    /**
     * Follows the same flow as isSuccess, but success requires code "200" and the toast uses
     * ActivityStackManager's application.
     */
    public static boolean isImgSuccess(HttpResponse data) {
        String code = "";
        String msg = "";
        if (data.isSuccessful() && data.body() != null) {
            try {
                String body = data.body().toString();
                LogUtils.e("isSuccess-->",body);
                JSONObject jsonObject = new JSONObject(body);
                code = jsonObject.optString("code");
                msg = jsonObject.optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!code.equals("200")) {
            Toast.makeText(ActivityStackManager.getApplication(),msg,Toast.LENGTH_SHORT).show();
        }
        return code.equals("200");
    }

    /**
     * A missing or non-object data field makes getJSONObject throw, which yields an empty string.
     * A missing key inside data also gives an empty string through optString.
     */
    public static String getDataString(String str, String key) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.getJSONObject("data");
            return data.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMsg(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
