/*
 * A web page for live-stream goods that titles itself with the ad name. It exposes a JsBridge
 * object to page script under the name "android". Through it the page reads the stored token and
 * track id, the ad's log and tag ids, and the status-bar height.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.meltara.speech.page.BaseWebActivity;
import com.meltara.speech.util.SpUtils;
import com.meltara.speech.util.StatusBarUtil;
import com.meltara.speech.voicereadsdk.R;

public class SpeechVoiceLiveMallListH5Activity extends BaseWebActivity {

    public TextView titleView;

    @Override
    public void initWebView() {
        titleView = findViewById(R.id.xlx_voice_tv_title);
        // Falls back to an empty title when no ad detail is present.
        titleView.setText(adDetail != null ? adDetail.adName : "");
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.xlx_voice_slide_in_bottom, R.anim.xlx_voice_slide_out_bottom);
    }

    public class JsBridge {

        @JavascriptInterface
        public String getToken() {
            return SpUtils.getToken();
        }

        @JavascriptInterface
        public String getTrackId() {
            return SpUtils.getTrackId();
        }

        @JavascriptInterface
        public String getLogId() {
            // Returns "" when adDetail is null, so the script gets an empty string instead of
            // null.
            return adDetail != null ? adDetail.logId : "";
        }

        @JavascriptInterface
        public String getTagId() {
            return adDetail != null ? adDetail.tagId : "";
        }

        @JavascriptInterface
        public int getToolBarHeight() {
            return StatusBarUtil.getStatusBarHeight(SpeechVoiceLiveMallListH5Activity.this);
        }
    }
}
