package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.page.BaseWebActivity;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * @description 广告落地页(商品页), 按 windowHeightProportion 占屏幕下方的一部分
 */
public class SpeechWebViewActivity extends BaseWebActivity {

    public static void start(Context context, String url, SingleAdDetailResult adDetail, String pageSource, String title,
                             boolean isAccessory, String accessoryAdId, float windowHeightProportion) {
        Intent intent = new Intent(context, SpeechWebViewActivity.class)
                .putExtra("url", url)
                .putExtra("data", adDetail)
                .putExtra("page_source", pageSource)
                .putExtra("title", title)
                .putExtra("is_accessory", isAccessory)
                .putExtra("accessory_ad_id", accessoryAdId)
                .putExtra("window_height_proportion", windowHeightProportion);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initWebView() {
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText(getIntent().getStringExtra("title"));
        float proportion = getIntent().getFloatExtra("window_height_proportion", 0f);
        if (proportion > 0f && proportion < 1f) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * proportion);
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }
    }
}
