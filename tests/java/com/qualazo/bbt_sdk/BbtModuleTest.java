package com.qualazo.bbt_sdk;

import android.Manifest;
import android.app.Activity;

import app.task.api.TaskManager;

import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.module.WebViewActivity;

import io.dcloud.host.HostTestSupport;
import platform.zbsdk.ZbServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BbtModuleTest {
    private static final String APP = "zb20240611";
    private static final String SECRET = "sk-demo-5b7e-2c91";

    @Before
    public void platform() throws Exception {
        ZbServer.start();
    }

    private static String init(String secret, String user) {
        return "call BbtModule initBbt [\"" + APP + "\",\"" + secret + "\",\"" + user + "\",true]";
    }

    /** Lets time pass (at most 10 s) until the condition holds. */
    private static void until(HostTestSupport h, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            h.host.waitFor(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static HostTestSupport signIn(HostTestSupport h, String user) throws Exception {
        h.run(init(SECRET, user));
        until(h, () -> !ConfigManager.getInstance().getToken().isEmpty());
        return h;
    }

    /** Makes a call and waits for its n answers. */
    private static HostTestSupport answered(HostTestSupport h, int n, String call) throws Exception {
        int before = h.host.answers().size();
        h.run(call);
        until(h, () -> h.host.answers().size() >= before + n);
        return h;
    }

    private static String lastReceived(String path) {
        List<String> received = ZbServer.received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).startsWith(path + " ")) {
                return received.get(i);
            }
        }
        return null;
    }

    @Test
    public void startUpInstallsTheSdkAndTracksActivities() throws Exception {
        HostTestSupport h = new HostTestSupport();
        assertTrue(h.output().contains("[host] hooks com.qualazo.bbt_sdk.Bbthooks.onCreate"));
        assertSame(RuntimeEnvironment.getApplication(), ActivityStackManager.getApplication());
        Activity page = h.host.top();
        assertSame(page, ActivityManager.getInstance().currentActivity());
        assertTrue(ActivityManager.isInForeground());
        signIn(h, "u1001").run("call BbtModule startMyOrderTaskList []");
        assertTrue(ActivityStackManager.getLatestActivity() instanceof WebViewActivity);
        h.run("back");
        assertSame(page, ActivityStackManager.getLatestActivity());
    }

    @Test
    public void initSignsInWithTheSecretAndABadSecretGetsNoToken() throws Exception {
        HostTestSupport h = signIn(new HostTestSupport(), "u1001");
        assertEquals(APP, ConfigManager.getInstance().getAppId());
        assertEquals("u1001", ConfigManager.getInstance().getUserId());
        assertTrue(ConfigManager.getInstance().getToken().startsWith("tk"));
        String init = lastReceived("/api/sdk/init");
        assertTrue(init, init.contains("\"DeveloperAppKey\":\"" + APP + "\"") && init.contains("\"DeveloperUserId\":\"u1001\""));

        h.run("call BbtModule initBbtApi [\"" + APP + "\",\"bad-secret\"]");
        until(h, () -> lastReceived("/api/sdk/init").contains("undecryptable"));
        h.host.waitFor(300);
        assertEquals("", ConfigManager.getInstance().getToken());
        assertEquals("/api/sdk/init (undecryptable) appKey=" + APP, lastReceived("/api/sdk/init"));

        h.run("call BbtModule startBbtSDK [\"" + APP + "\",\"" + SECRET + "\"]");
        until(h, () -> !ConfigManager.getInstance().getToken().isEmpty());
        assertNull(ConfigManager.getInstance().getUserId());
        assertTrue(ConfigManager.getInstance().getToken().startsWith("tk"));
    }

    @Test
    public void taskListPagesAndFailsWithCodeMessageAndToast() throws Exception {
        HostTestSupport h = answered(signIn(new HostTestSupport(), "u1001"), 1,
                "call BbtModule getApiTaskList [2,3,\"tasks\",\"code\",\"msg\"]");
        assertTrue(h.output().contains("getApiTaskList#tasks invoke {\"list\":[{\"head_img\":\"h/4.png\",\"id\":4,"));
        assertTrue(h.last(), h.last().endsWith("\"task_id\":\"CPL4001\",\"task_type\":4,\"title\":\"游戏升到10级\"}],\"total\":5}"));
        String sent = lastReceived("/api/task/list");
        assertTrue(sent, sent.contains("\"page\":\"2\"") && sent.contains("\"limit\":\"3\"") && sent.contains("DeveloperAppPackName"));

        h.run("call BbtModule initBbtApi [\"" + APP + "\",\"bad-secret\"]");
        answered(h, 2, "call BbtModule getApiTaskList [1,10,\"tasks\",\"code\",\"msg\"]");
        List<String> answers = h.host.answers();
        assertEquals("401", answers.get(answers.size() - 2));
        assertEquals("\"登录已失效，请重新初始化\"", answers.get(answers.size() - 1));
        assertEquals("登录已失效，请重新初始化", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachablePlatformFailsThroughTheCodeCallback() throws Exception {
        HostTestSupport h = signIn(new HostTestSupport(), "u1001");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        String url = System.getProperty("zbsdk.base_url");
        try {
            h.run("set zbsdk.base_url http://127.0.0.1:" + port);
            answered(h, 2, "call BbtModule getApiMyOrderTaskList [1,10,\"orders\",\"code\",\"msg\"]");
        } finally {
            System.setProperty("zbsdk.base_url", url);
        }
        List<String> answers = h.host.answers();
        assertEquals("-1", answers.get(answers.size() - 2));
        assertFalse(h.output().contains("#orders"));
    }

    @Test
    public void myOrdersListTheUsersOrders() throws Exception {
        HostTestSupport h = answered(signIn(new HostTestSupport(), "u1001"), 1,
                "call BbtModule getApiMyOrderTaskList [1,10,\"orders\",\"code\",\"msg\"]");
        assertTrue(h.last(), h.last().contains("\"order_id\":\"OD9001\"") && h.last().contains("\"reject_reason\":\"截图不清晰\"")
                && h.last().contains("\"status\":3"));
        answered(signIn(h, "u2002"), 1, "call BbtModule getApiMyOrderTaskList [1,10,\"orders\",\"code\",\"msg\"]");
        assertEquals("{\"list\":[],\"total\":0}", h.last());
    }

    @Test
    public void signingATaskMakesAnOrderAndGivingUpReleasesIt() throws Exception {
        HostTestSupport h = signIn(new HostTestSupport(), "u3003");
        final boolean[] signed = new boolean[2];
        TaskManager.getInstance().applySignTask(4, new SDKManager.ApplySignTaskListener() {
            @Override
            public void onFinish(boolean success) {
                signed[0] = success;
            }
        });
        until(h, () -> signed[0]);
        assertEquals(1, ZbServer.orders("u3003").size());
        String order = ZbServer.orders("u3003").get(0).getString("order_id");
        TaskManager.getInstance().loadApiGiveUpTask(order, new SDKManager.ApiGiveUpTaskListener() {
            @Override
            public void onSuccess() {
                signed[1] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        until(h, () -> signed[1]);
        assertTrue(ZbServer.orders("u3003").isEmpty());
    }

    @Test
    public void pagesOpenWithTheUsersTokenAndPermissionsAreAsked() throws Exception {
        HostTestSupport h = signIn(new HostTestSupport(), "u1001").run(
                "call BbtModule startRejectDetail [\"OD9001\"]");
        WebViewActivity page = (WebViewActivity) h.host.top();
        String token = ConfigManager.getInstance().getToken();
        assertEquals(System.getProperty("zbsdk.base_url") + "/h5/order/reject/OD9001?token=" + token,
                page.getIntent().getStringExtra("url"));
        assertEquals("驳回详情", page.getTitle());
        h.run("back", "call BbtModule startMyOrderTaskList []");
        assertTrue(h.host.top().getIntent().getStringExtra("url").endsWith("/h5/order/list?token=" + token));
        h.run("back", "call BbtModule requestPermissions []");
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(h.host.top()).getLastRequestedPermission().requestedPermissions);
    }
}
