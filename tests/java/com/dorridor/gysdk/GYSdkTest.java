package com.dorridor.gysdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridor.gysdk.ui.activity.GYHistoryActivity;
import com.dorridor.gysdk.ui.activity.GYMainActivity;
import com.dorridor.gysdk.ui.activity.GYTaskDetailActivity;

import io.dcloud.host.HostTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.imageutil.PreferenceStore;
import platform.gysdk.GYTaskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The GYSdk module's jobs, through the host stand-in against the task server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GYSdkTest {
    private static int users;
    private GYTaskServer server;
    private String user;

    @Before
    public void newUser() throws Exception {
        server = GYTaskServer.start();
        // each test signs in afresh as a user of its own: the SDK keeps its key and token in memory
        Field config = GYConfiguration.class.getDeclaredField("sConfiguration");
        config.setAccessible(true);
        config.set(null, null);
        PreferenceStore.instance = null;
        user = "user-" + (++users);
    }

    private HostTestSupport open() throws Exception {
        return new HostTestSupport().run("call GYSdk start [{\"appKey\":\"demo\",\"targetId\":\"" + user
                + "\",\"oaid\":\"oaid-1\"}]", "wait 1500");
    }

    private List<String> received(String path) {
        String token = token();
        return server.received.stream().filter(r -> r.contains(path)
                && (r.contains("\"" + user + "\"") || !token.isEmpty() && r.contains(token)))
                .collect(java.util.stream.Collectors.toList());
    }

    private String token() {
        return GYConfiguration.getInstance().getAuthToken(RuntimeEnvironment.getApplication());
    }

    private static int rows(HostTestSupport h) {
        RecyclerView list = h.host.top().findViewById(R.id.rv_list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void startChecksItsOptionsThenOpensTheMainScreen() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call GYSdk start [null]",
                "call GYSdk start [{\"targetId\":\"t\",\"oaid\":\"o\"}]",
                "call GYSdk start [{\"appKey\":\"a\",\"oaid\":\"o\"}]",
                "call GYSdk start [{\"appKey\":\"a\",\"targetId\":\"t\",\"oaid\":\"\",\"imei\":\"\"}]");
        assertEquals("[{\"msg\":\"参数不能为空\",\"code\":-1}, {\"msg\":\"appKey 不能为空\",\"code\":-1}, "
                + "{\"msg\":\"targetId 不能为空\",\"code\":-1}, {\"msg\":\"oaid 和 imei 不能同时为空\",\"code\":-1}]",
                h.host.answers().toString());
        // the sign-in it starts finishes within the test, so that no answer reaches the next one
        h.run("call GYSdk start [{\"appKey\":\"a\",\"targetId\":\"t\",\"imei\":\"860000000000001\"}]", "wait 1500");
        assertEquals("{\"msg\":\"success\",\"code\":0}", h.last());
        assertTrue(h.host.top() instanceof GYMainActivity);
    }

    @Test
    public void signInTakesTheKeyThenATokenAndLoadsTheList() throws Exception {
        HostTestSupport h = open();
        String out = server.received.toString();
        int sign = out.indexOf("POST /api/v1/sign"), token = out.indexOf("POST /api/v1/task/token"),
                list = out.indexOf("GET /api/v1/task/list");
        assertTrue(out, sign >= 0 && sign < token && token < list);
        assertEquals(4, rows(h));
    }

    @Test
    public void aWrongSignKeyFailsTheSignInAndClosesTheScreen() throws Exception {
        GYConfiguration.getInstance().setSignKey(RuntimeEnvironment.getApplication(), "not-the-key");
        HostTestSupport h = open();
        assertEquals(0, received("POST /api/v1/sign").size());
        assertEquals("身份验证失败：sign error", ShadowToast.getTextOfLatestToast());
        assertFalse(h.host.top() instanceof GYMainActivity);
    }

    @Test
    public void pullToRefreshIsThrottledAndTheTagFilterNarrowsTheList() throws Exception {
        HostTestSupport h = open().run("pull swp_layout", "wait 800", "pull swp_layout");
        assertEquals(2, received("GET /api/v1/task/list").size());
        assertEquals(View.VISIBLE, h.host.top().findViewById(R.id.tv_refresh_tips).getVisibility());
        h.run("tapChild ll_right_menu 1", "tapText 游戏", "tap btn_submit");
        assertEquals(2, rows(h));
        h.run("tapChild ll_right_menu 1", "tap btn_reset");
        assertEquals(4, rows(h));
    }

    @Test
    public void aSecondTaskWhileOneIsInProgressAsksToGiveTheFirstUp() throws Exception {
        HostTestSupport h = open().run("tapText 红包助手 注册", "wait 1500");
        assertTrue(h.host.top() instanceof GYTaskDetailActivity);
        h.run("back", "tapText 红包助手 注册", "wait 1500");
        assertTrue("the task in progress reopens", h.host.top() instanceof GYTaskDetailActivity);
        h.run("back", "tapText 记账本 体验", "wait 1500", "tapText 确认", "wait 2500");
        assertEquals(1, received("POST /api/v1/task/giveup").size());
        assertEquals("T1003", h.host.top().getIntent().getStringExtra("task_id"));
    }

    @Test
    public void stepsCopyOpenKeepDraftsAndUploadAnImage() throws Exception {
        HostTestSupport h = open().run("tapText 星际消除 下载试玩", "wait 1500", "tap tv_step_item_button 0",
                "wait 2000", "install com.android.browser https", "tap tv_step_item_button 1", "type et_input 13800138000", "clock 600");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("星际消除", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(h.output(), h.output().contains("[host] installed com.example.store\n"));
        assertTrue(h.output().contains("[host] system screen https://www.example.com/act"));
        java.io.File shot = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        long uploads = server.received.stream().filter(r -> r.startsWith("POST /api/upload/file")).count();
        h.run("screen " + shot, "tap rl_image_uploader", "result -1 file://" + shot, "wait 2500");
        assertEquals(uploads + 1, server.received.stream().filter(r -> r.startsWith("POST /api/upload/file")).count());
        // the draft and the uploaded image survive the screen being opened again
        h.run("back", "tapText 星际消除 下载试玩", "wait 1500");
        assertEquals("13800138000", ((GYTaskDetailActivity) h.host.top()).stepViews.get(1).inputText.getText().toString());
        h.run("tap ll_submit", "wait 1500");
        assertTrue(received("POST /api/v1/task/submit").get(0).contains("/files/"));
    }

    @Test
    public void submitIsRefusedWhileAStepIsEmptyThenAcceptedAndTheListReloads() throws Exception {
        HostTestSupport h = open().run("tapText 红包助手 注册", "wait 1500", "tap ll_submit");
        assertEquals("请按要求提交数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, received("POST /api/v1/task/submit").size());
        int lists = received("GET /api/v1/task/list").size();
        h.run("type et_input nick", "clock 600", "tap ll_submit", "wait 1500");
        assertTrue(received("POST /api/v1/task/submit").get(0).contains("\\\"gatherText\\\":\\\"nick\\\""));
        assertTrue(h.host.top() instanceof GYMainActivity);
        assertEquals(lists + 1, received("GET /api/v1/task/list").size());
        assertEquals(3, rows(h));
    }

    @Test
    public void givingUpATaskPutsItBackInTheList() throws Exception {
        HostTestSupport h = open().run("tapText 红包助手 注册", "wait 1500", "tap btn_giveup", "tapText 确定", "wait 1500");
        assertEquals(1, received("POST /api/v1/task/giveup").size());
        assertTrue(h.host.top() instanceof GYMainActivity);
        h.run("tapText 红包助手 注册", "wait 1500");
        assertTrue("it can be taken again", h.host.top() instanceof GYTaskDetailActivity);
    }

    @Test
    public void aMissingRequiredAppIsDownloadedAndInstalledBeforeSubmitting() throws Exception {
        HostTestSupport h = open().run("tapText 记账本 体验", "wait 1500");
        h.run("tapText 点击下载 应用助手", "wait 2000");
        assertTrue(server.received.contains("GET /apk/helper.apk"));
        assertTrue(h.output(), h.output().contains("[host] installed com.example.helper\n"));
        h.run("type et_input me", "clock 600", "tapText 点击提交", "wait 1500");
        assertEquals(1, received("POST /api/v1/task/submit").size());
    }

    @Test
    public void historyShowsTheFourStatusTabs() throws Exception {
        HostTestSupport h = open().run("tapText 红包助手 注册", "wait 1500", "type et_input nick", "clock 600",
                "tap ll_submit", "wait 1500", "tapChild ll_right_menu 0", "wait 1500");
        assertTrue(h.host.top() instanceof GYHistoryActivity);
        int[] counts = {3, 1, 1, 1};
        String[] tabs = {"全部", "待审核", "已通过", "未通过"};
        for (int i = 0; i < 4; i++) {
            h.run("tapText " + tabs[i], "clock 1000", "wait 1500");
            RecyclerView list = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) h.host.top()
                    .findViewById(R.id.view_pager)).getChildAt(0);
            View page = list.getLayoutManager().findViewByPosition(i);
            RecyclerView rows = page.findViewById(R.id.rv_list);
            assertEquals(tabs[i], counts[i], rows.getAdapter().getItemCount());
            // the rows are laid out the first time the tab shows
            assertTrue(tabs[i], rows.getChildCount() > 0);
        }
        assertEquals(1, received("&status=4").size());
    }
}
