package com.meltara.speech.page;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.meltara.speech.login.ApiClient;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveMallListActivity;

/**
 * @description 商品列表请求结果, 交给商品列表页面
 */
public class LiveGoodsCallback implements ApiClient.Callback {

    private final SpeechVoiceLiveMallListActivity activity;

    public LiveGoodsCallback(SpeechVoiceLiveMallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (!activity.isFinishing()) {
            activity.showAccessory(data.toJavaObject(LiveVideoAccessory.class));
        }
    }

    @Override
    public void onError(int code, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
