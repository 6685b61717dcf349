/*
 * Reports the SDK's version name and code as a JSON string.
 */
package com.valtebex.ibxmodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class IBXSdkUtil {

    /**
     * 获取版本信息
     */
    public static String getSDKInfo() {
        JSONObject info = new JSONObject();

        try {
            // The result is {"version_name":"2.0.5","version_code":205}; if a put throws, the
            // exception is printed and the keys added so far are returned.
            info.put("version_name", "2.0.5");
            info.put("version_code", 205);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info.toString();
    }
}
