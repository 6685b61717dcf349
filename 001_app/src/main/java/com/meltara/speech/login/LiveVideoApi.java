package com.meltara.speech.login;

import com.alibaba.fastjson.JSONObject;

/**
 * @description 直播挂件(商品)接口
 */
public class LiveVideoApi {

    public void requestAccessory(String adId, String logId, String type, ApiClient.Callback callback) {
        JSONObject body = new JSONObject();
        body.put("adId", adId);
        body.put("logId", logId);
        body.put("type", type);
        ApiClient.post("live/accessory", body, callback);
    }
}
