package com.meltara.speech.voicereadsdk;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meltara.speech.animation.CrashReporter;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveMallListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import io.dcloud.host.HostActivity;
import io.dcloud.host.HostTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import platform.voiceread.VoiceReadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceReadModuleTest {
    private static final String M = "call VoiceReadModule ";
    private static final String REWARDS = "{\"rewardInfo\":[{\"rewardCount\":100,\"rewardName\":\"gold\"},{\"rewardCount\":300,\"rewardName\":\"gold\"}]}";

    private static HostTestSupport loaded(String slot, String user) throws Exception {
        return run(new HostTestSupport(), 1, "server platform.voiceread.VoiceReadServer",
                M + "init [{\"appId\":\"app-1\",\"appSecret\":\"s-1\",\"debug\":true}]",
                M + "loadVoiceAd [{\"resourceId\":\"" + slot + "\",\"userId\":\"" + user + "\"}, \"load\"]");
    }

    /** Runs the lines, then lets time pass until the answers number n more (the platform answers over HTTP). */
    private static HostTestSupport run(HostTestSupport h, int n, String... lines) throws Exception {
        int before = h.host.answers().size();
        h.run(lines);
        for (int i = 0; i < 200 && h.host.answers().size() < before + n; i++) {
            h.run("wait 50");
        }
        return h;
    }

    private static JSONObject params(String answer) {
        return JSON.parseObject(answer).getJSONObject("params");
    }

    private static String text(HostTestSupport h, int id) {
        return ((TextView) h.host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void initAndLoadAnswerTheSlotsAd() throws Exception {
        HostTestSupport h = loaded("read-1", "u-load");
        assertEquals("app-1", SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId());
        assertTrue(SpeechVoiceSdk.getAdManger().getVoiceConfig().isDebug());
        assertEquals("{\"eventType\":\"onAdLoadSuccess\",\"params\":{\"iCPMOne\":12.0,\"maxReadNum\":3,\"surplusReadNum\":3,\"eCPM\":35.5,\"iCPMTwo\":24.0}}", h.last());
        run(h, 1, M + "loadVoiceAd [{\"resourceId\":\"none\",\"userId\":\"u-load\"}, \"load\"]");
        assertEquals("{\"errorCode\":404,\"errorMsg\":\"no ad for slot none\"}", params(h.last()).toJSONString());
    }

    @Test
    public void showRewardsEachReadFromTheRewardInfoAndCloses() throws Exception {
        HostTestSupport h = loaded("read-1", "u-show").run(M + "showVoiceAd [" + REWARDS + ", \"show\"]");
        assertEquals("{\"eventType\":\"onAdShow\"}", h.last());
        assertEquals("Read the line to get 100 gold", text(h, R.id.xlx_voice_tv_reward));
        run(h, 1, "tap xlx_voice_tv_read");
        JSONObject first = params(h.last());
        assertEquals(12.0f, first.getFloatValue("iCPM"), 0f);
        assertEquals(1, first.getIntValue("stepNum"));
        assertEquals("Read the line to get 300 gold", text(h, R.id.xlx_voice_tv_reward));
        run(h, 1, "clock 1000", "tap xlx_voice_tv_read");
        assertEquals("{\"iCPM\":24.0,\"stepNum\":2,\"logId\":\"" + first.getString("logId") + "\",\"isMultipleReward\":true}",
                params(h.last()).toJSONString());
        assertEquals(View.GONE, h.host.top().findViewById(R.id.xlx_voice_tv_read).getVisibility());
        h.run("back");
        assertEquals("{\"eventType\":\"onAdClose\"}", h.last());
        assertTrue(h.host.top() instanceof HostActivity);
    }

    @Test
    public void rewardFallsBackToTheDefaultWhereTheRewardInfoHasNone() throws Exception {
        HostTestSupport h = run(loaded("read-1", "u-default"), 2, M + "showVoiceAd [{\"rewardInfo\":[{\"rewardCount\":100,\"rewardName\":\"gold\"}]}, \"show\"]",
                "tap xlx_voice_tv_read");
        assertEquals("Read the line to get 10 coins", text(h, R.id.xlx_voice_tv_reward));
        run(h, 2, "back", M + "loadVoiceAd [{\"resourceId\":\"read-2\",\"userId\":\"u-default\"}, \"load\"]");
        h.run(M + "showVoiceAd [{}, \"show\"]");
        assertEquals("Read the line to get 5 coins", text(h, R.id.xlx_voice_tv_reward));
    }

    @Test
    public void showNeedsALoadedAdAndAnActivity() throws Exception {
        HostTestSupport h = loaded("read-2", "u-once").run(M + "showVoiceAd [{}, \"show\"]", "back", M + "showVoiceAd [{}, \"show\"]");
        assertEquals("{\"eventType\":\"onAdError\",\"params\":{\"errorCode\":1002}}", h.last());
        int answers = h.host.answers().size();
        run(h, 1, M + "loadVoiceAd [{\"resourceId\":\"read-1\",\"userId\":\"u-once\"}, \"load\"]");
        h.run("context app", M + "showVoiceAd [{}, \"show\"]");
        assertEquals(answers + 1, h.host.answers().size());
        assertTrue(h.host.top() instanceof HostActivity);
    }

    @Test
    public void goodsH5AndAppInfoOpenFromTheAd() throws Exception {
        HostTestSupport h = loaded("read-1", "u-goods").run(M + "showVoiceAd [{}, \"show\"]", "tap xlx_voice_tv_goods");
        for (int i = 0; i < 200 && ((RecyclerView) h.host.top().findViewById(R.id.xlx_voice_rv_mall_list)).getAdapter().getItemCount() == 0; i++) {
            h.run("wait 50");
        }
        assertTrue(h.host.top() instanceof SpeechVoiceLiveMallListActivity);
        assertEquals("Spring tea market", text(h, R.id.xlx_voice_tv_ad_name));
        assertEquals(3, ((RecyclerView) h.host.top().findViewById(R.id.xlx_voice_rv_mall_list)).getAdapter().getItemCount());
        h.run("tapText Tea cup set");
        assertTrue(h.host.top() instanceof SpeechWebViewActivity);
        assertTrue(shadowOf((android.webkit.WebView) h.host.top().findViewById(R.id.xlx_voice_web_view)).getLastLoadedUrl().endsWith("/live/h5?goodId=8103"));
        h.run("back", "back", "tap xlx_voice_tv_goods_h5", "js android getTagId");
        assertTrue(h.output().contains("< page android.getTagId \"tag-live\""));
        assertTrue(h.output().contains("/live/h5?adId=7001"));
        h.run("back", "tap xlx_voice_tv_app_info");
        assertEquals("V2.4.1", text(h, R.id.xlx_voice_tv_app_version));
        assertEquals("Buy fresh tea from the growers, live every morning.", text(h, R.id.xlx_voice_tv_app_introduce));
    }

    @Test
    public void crashInTheSdkIsUploadedAndPassedOn() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            HostTestSupport h = loaded("read-1", "u-crash");
            int uploads = VoiceReadServer.errors().size();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("failed in com.meltara.speech.voicereadsdk.X"));
            // made here, in the SDK's package, so its trace is moved to code outside the SDK
            IllegalStateException elsewhere = new IllegalStateException("elsewhere");
            elsewhere.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.App", "run", "App.java", 1)});
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), elsewhere);
            for (int i = 0; i < 200 && VoiceReadServer.errors().size() == uploads; i++) {
                h.run("wait 50");
            }
            assertEquals(2, passedOn.size());
            assertEquals(uploads + 1, VoiceReadServer.errors().size());
            JSONObject upload = VoiceReadServer.errors().get(uploads);
            assertEquals("app-1", upload.getString("appId"));
            assertEquals("u-crash", upload.getString("mediaUserId"));
            assertTrue(upload.getString("errorMsg").startsWith("java.lang.IllegalStateException: failed in"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
