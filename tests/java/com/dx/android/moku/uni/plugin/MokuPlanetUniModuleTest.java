package com.dx.android.moku.uni.plugin;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendasz.moku.planet.ui.activity.MokuTaskActivity;

import io.dcloud.host.HostActivity;
import io.dcloud.host.HostTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MokuPlanetUniModuleTest {
    private static final String M = "call MokuPlanetUniModule ";
    private static final String LIST = " \"code\", \"list\", \"errorCode\", \"error\"]";

    private static HostTestSupport started() throws Exception {
        return new HostTestSupport().run(M + "onLoad []", M + "putStringMokuOption [\"appId\", \"a1\"]",
                M + "putStringMokuOption [\"appSecret\", \"s1\"]", M + "putStringMokuOption [\"userId\", \"u1\"]",
                M + "startSdk []");
    }

    /** Asks for a page of two and lets time pass until both answers are in. */
    private static HostTestSupport list(HostTestSupport h, int page) throws Exception {
        int before = h.host.answers().size();
        h.run(M + "getTaskList [" + page + ", 2," + LIST);
        for (int i = 0; i < 200 && h.host.answers().size() < before + 2; i++) {
            h.run("wait 20");
        }
        return h;
    }

    @Test
    public void optionsPermissionsAndStart() throws Exception {
        HostTestSupport h = started().run(M + "putBooleanMokuOption [\"debug\", true]", M + "putDoubleMokuOption [\"d\", 1.5]",
                M + "putFloatMokuOption [\"f\", 0.5]", M + "putIntegerMokuOption [\"i\", 3]",
                M + "putLongMokuOption [\"l\", 1700000000000]", M + "startSdk []", M + "requestPermissions []");
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(h.host.top()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void startWithoutOptionsOrUserLeavesSdkStopped() throws Exception {
        HostTestSupport h = started().run("destroy MokuPlanetUniModule", M + "startSdk []",
                M + "getTaskList [1, 2," + LIST);
        assertEquals("\"Moku SDK is not started, call startSdk first\"", h.last());
        assertEquals("-1", h.host.answers().get(0));
        h.run(M + "onLoad []", M + "putStringMokuOption [\"appId\", \"a1\"]", M + "putStringMokuOption [\"appSecret\", \"s1\"]",
                M + "startSdk []", M + "getTaskList [1, 2," + LIST);
        assertEquals("\"Moku SDK is not started, call startSdk first\"", h.last());
    }

    @Test
    public void taskListPagesAndRefusesBadPages() throws Exception {
        HostTestSupport h = list(started(), 2);
        List<String> a = h.host.answers();
        assertEquals("200", a.get(0));
        JSONObject page = JSON.parseObject(a.get(1));
        assertEquals(5, page.getIntValue("total"));
        assertEquals("[103,104]", JSON.toJSONString(page.getJSONArray("list").stream().map(t -> ((JSONObject) t).getInteger("taskDataId")).toArray()));
        list(h, 3);
        assertEquals(1, JSON.parseObject(h.last()).getJSONArray("list").size());
        list(h, 4);
        assertEquals(0, JSON.parseObject(h.last()).getJSONArray("list").size());
        h.run(M + "getTaskList [1, 0," + LIST);
        assertEquals("400", h.host.answers().get(h.host.answers().size() - 2));
        assertEquals("\"page and pageSize must be at least 1\"", h.last());
    }

    @Test
    public void destroyDropsAnswersStillDue() throws Exception {
        HostTestSupport h = started();
        h.host.call("MokuPlanetUniModule", "getTaskList", JSON.parseArray("[1, 2," + LIST));
        h.run("destroy MokuPlanetUniModule", "wait 300");
        assertTrue(h.host.answers().isEmpty());
    }

    @Test
    public void dialogTellsWhetherATaskWasOpened() throws Exception {
        HostTestSupport h = started().run(M + "getMokuTaskDialog [\"closed\"]", "tapText Close");
        assertEquals("false", h.last());
        h.run(M + "getMokuTaskDialog [\"closed\"]", "tapText Reach level 20 in the farm game  +12.0");
        assertEquals(105, h.host.top().getIntent().getIntExtra("taskDataId", 0));
        h.run("back", M + "onShow []", "tapText Close");
        assertEquals("true", h.last());
        h.run(M + "getMokuTaskDialog [\"closed\"]", M + "onUnload []");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, h.host.answers().size());
    }

    @Test
    public void screensOpenOrTheSdkRefuses() throws Exception {
        HostTestSupport h = started().run(M + "startMokuDetailActivity [\"{\\\"taskDataId\\\":102,\\\"cpl\\\":1,\\\"taskDataApplyRecord\\\":{\\\"status\\\":1}}\"]");
        Intent detail = h.host.top().getIntent();
        assertEquals(MokuTaskActivity.MODE_DETAIL, detail.getStringExtra(MokuTaskActivity.MODE));
        assertEquals(1, detail.getIntExtra("applyRecordStatus", 0));
        h.run("back", M + "startMokuCPLDetailActivity [105]");
        assertEquals(MokuTaskActivity.MODE_CPL, h.host.top().getIntent().getStringExtra(MokuTaskActivity.MODE));
        h.run("back", M + "startMokuCPLDetailActivity [101]", M + "startMokuDetailActivity [\"{\\\"taskDataId\\\":999}\"]",
                M + "toMiniProgram [103, 0, \"pages/index/index\", \"gh_1\"]", M + "atformapiartapp [104, \"com.example.shop\"]");
        assertTrue(h.host.top() instanceof HostActivity);
        h.run(M + "atformapiartapp [104, \"io.dcloud.uniplugin\"]");
        assertTrue(h.output().contains("[host] opened io.dcloud.host.HostActivity"));
    }

    @Test
    public void deviceIdStaysAndOaidComesFromMoGo() throws Exception {
        HostTestSupport h = new HostTestSupport().run(M + "deviceId [\"id\"]", M + "deviceId [\"id\"]");
        assertTrue(h.last(), h.last().matches("\"[0-9a-f]{32}\""));
        assertEquals(h.host.answers().get(0), h.last());
        h.run("context app", "call MoGo init [\"a1\", \"s1\", \"u1\", \"oaid-app\"]", "call MoGo gotoMainPage []",
                M + "oaid [\"oaid\"]");
        assertFalse(h.last().equals("\"oaid-app\""));
        assertTrue(h.host.top() instanceof HostActivity);
        h.run("context activity", "call MoGo init [\"a1\", \"s1\", \"u1\", \"oaid-page\"]", M + "oaid [\"oaid\"]",
                "call MoGo gotoMainPage []");
        assertEquals("\"oaid-page\"", h.last());
        assertEquals(MokuTaskActivity.MODE_MAIN, h.host.top().getIntent().getStringExtra(MokuTaskActivity.MODE));
    }
}
