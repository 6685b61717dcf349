package com.yj.zbsdk.module.cpa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.task.api.TaskManager;

import com.alibaba.fastjson.JSONObject;
import com.yj.zbsdk.R;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.core.manager.ConfigManager;

import io.dcloud.host.HostTestSupport;
import platform.zbsdk.ZbServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BbtModule.startTaskDetail: the details screen of each type and the CPA task's run, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    @Before
    public void platform() throws Exception {
        ZbServer.start();
        // FileProvider keeps its roots across tests, and each test has other folders
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static void until(HostTestSupport h, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            h.host.waitFor(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static HostTestSupport signedIn(String user) throws Exception {
        HostTestSupport h = new HostTestSupport();
        h.run("call BbtModule initBbt [\"zb20240611\",\"sk-demo-5b7e-2c91\",\"" + user + "\",true]");
        until(h, () -> !ConfigManager.getInstance().getToken().isEmpty());
        return h;
    }

    private static List<String> sent(String path) {
        List<String> all = ZbServer.received();
        all.removeIf(line -> !line.startsWith(path));
        return all;
    }

    private static HostTestSupport opened(HostTestSupport h, int type, String taskId, int id) throws Exception {
        h.run("call BbtModule startTaskDetail [" + type + ",\"" + taskId + "\"," + id + "]");
        until(h, () -> h.host.top() instanceof CPA_TaskDetailsActivity && text(h, R.id.tv_title).length() > 0);
        return h;
    }

    private static String text(HostTestSupport h, int id) {
        return ((TextView) h.host.top().findViewById(id)).getText().toString();
    }

    private static JSONObject order(String user, String taskId) {
        for (JSONObject o : ZbServer.orders(user)) {
            if (o.getString("task_id").equals(taskId)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void cpaTaskRunsFromApplyToTheSubmittedProof() throws Exception {
        HostTestSupport h = opened(signedIn("u3001"), 3, "CPA3001", 4);
        // one bar: the screen's toolbar with its own title, no action bar above it
        CPA_TaskDetailsActivity screen = (CPA_TaskDetailsActivity) h.host.top();
        assertNull(screen.getSupportActionBar());
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("任务详情", ((Toolbar) root.getChildAt(0)).getTitle());
        assertEquals("注册并试玩", text(h, R.id.tv_title));
        assertEquals("免审 | 编号 CPA3001", text(h, R.id.tv_desc));
        until(h, () -> h.output().contains("REQUEST_PERMISSIONS"));
        h.run("grant android.permission.WRITE_EXTERNAL_STORAGE", "tap btnApply");
        until(h, () -> order("u3001", "CPA3001") != null && h.host.top().findViewById(R.id.boxDownProgress).getVisibility() == View.VISIBLE);
        h.run("clock 3000");
        assertEquals("00:29:57", text(h, R.id.tvNormalTime1));

        h.run("tap boxDownProgress");
        until(h, () -> h.output().contains("[host] opened app com.example.cpagame"));
        until(h, () -> order("u3001", "CPA3001").getIntValue("status") == 2);
        h.run("back");
        until(h, () -> "审核中".equals(text(h, R.id.tvNormalTips)));
        assertTrue(h.output().contains("[host] installed com.example.cpagame"));
        assertEquals(1, sent("/apk/com.example.cpagame.apk").size());
        List<String> steps = sent("/api/task/step");
        steps.removeIf(line -> !line.contains("\"DeveloperUserId\":\"u3001\""));
        assertEquals(3, steps.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(steps.get(i), steps.get(i).contains("\"TaskId\":4") && steps.get(i).contains("\"BoostStep\":" + (i + 1)));
        }
        String proof = sent("/api/task/proof").stream().filter(line -> line.contains("u3001")).findFirst().get();
        assertTrue(proof, proof.contains("\"TaskId\":4") && proof.contains("\"BoostStep\":4") && proof.contains("\"DeveloperUserId\":\"u3001\""));
    }

    @Test
    public void zbAsoAndCplDetailsLoadWithTheirOwnLoadersAndRunTheirSteps() throws Exception {
        HostTestSupport h = opened(signedIn("u3002"), 1, "ZB1001", 1);
        assertEquals("关注店铺并截图", text(h, R.id.tv_title));
        assertEquals("截图 | 编号 ZB1001", text(h, R.id.tv_desc));
        h.run("tap btnApply");
        until(h, () -> "立即提交".equals(text(h, R.id.tvNormalTips)));
        h.run("tap btnApply");
        until(h, () -> "审核中".equals(text(h, R.id.tvNormalTips)));
        assertEquals(2, order("u3002", "ZB1001").getIntValue("status"));
        h.run("back");

        opened(h, 2, "ASO2001", 3);
        assertEquals("搜索关键词下载", text(h, R.id.tv_title));
        // storage refused: the task stops and says so, instead of waiting for a grant
        until(h, () -> h.output().contains("REQUEST_PERMISSIONS"));
        h.run("deny android.permission.WRITE_EXTERNAL_STORAGE");
        until(h, () -> text(h, R.id.tv_step_status).equals("没有外存储读写权限,任务停止"));
        h.run("back");

        opened(h, 4, "CPL4001", 5);
        assertEquals("游戏升到10级", text(h, R.id.tv_title));
        h.run("tap btnApply");
        until(h, () -> h.host.top().findViewById(R.id.boxDownProgress).getVisibility() == View.VISIBLE);
        h.run("tap boxDownProgress");
        until(h, () -> h.output().contains("[host] opened app com.example.cplgame"));
        // the CPL play step counts its 30 s in the game, then tells the platform and the proof may go
        h.host.waitFor(30000);
        until(h, () -> sent("/api/task/step").stream().anyMatch(s -> s.contains("\"TaskId\":5,") && s.contains("\"BoostStep\":3")
                && s.contains("\"DeveloperUserId\":\"u3002\"")));
        h.run("back");
        assertFalse(sent("/api/zb/detail/ZB1001").isEmpty());
        assertFalse(sent("/api/aso/detail/ASO2001").isEmpty());
        assertFalse(sent("/api/cpl/detail/CPL4001").isEmpty());
        until(h, () -> "立即提交".equals(text(h, R.id.tvNormalTips)));
        h.run("tap btnApply");
        until(h, () -> order("u3002", "CPL4001").getIntValue("status") == 2);
    }

    @Test
    public void unknownTypeOpensNothingAndGivingUpReleasesTheTask() throws Exception {
        HostTestSupport h = signedIn("u3003");
        Activity page = h.host.top();
        h.run("call BbtModule startTaskDetail [5,\"CPA3001\",4]", "call BbtModule startTaskDetail [0,\"ZB1001\",1]");
        assertSame(page, h.host.top());

        opened(h, 1, "ZB1002", 2);
        h.run("tap btnApply");
        until(h, () -> order("u3003", "ZB1002") != null);
        h.run("back");
        opened(h, 1, "ZB1001", 1);
        assertEquals(View.VISIBLE, h.host.top().findViewById(R.id.box_down_count).getVisibility());
        h.run("tap box_down_count");
        until(h, () -> order("u3003", "ZB1002") == null);
        until(h, () -> sent("/api/task/step").stream().anyMatch(s -> s.contains("\"TaskId\":2,") && s.contains("\"BoostStep\":5")
                && s.contains("\"DeveloperUserId\":\"u3003\"")));
        until(h, () -> h.host.top().findViewById(R.id.box_down_count).getVisibility() == View.GONE);
        assertTrue(sent("/api/order/give_up/").contains("/api/order/give_up/2 {}"));
    }

    @Test
    public void giveUpOfAnOrderTheUserHasNotFails() throws Exception {
        signedIn("u3004");
        final String[] failed = new String[1];
        TaskManager.getInstance().loadApiGiveUpTask("4", new SDKManager.ApiGiveUpTaskListener() {
            @Override
            public void onSuccess() {
                failed[0] = "success";
            }

            @Override
            public void onFail(int code, String msg) {
                failed[0] = code + " " + msg;
            }
        });
        HostTestSupport h = new HostTestSupport();
        until(h, () -> failed[0] != null);
        assertEquals("404 订单不存在", failed[0]);
    }

    @Test
    public void aTaskThePlatformDoesNotKnowClosesTheScreen() throws Exception {
        HostTestSupport h = signedIn("u3005");
        Activity page = h.host.top();
        h.run("call BbtModule startTaskDetail [3,\"NO-SUCH\",99]");
        until(h, () -> "该任务已失效！".equals(ShadowToast.getTextOfLatestToast()));
        until(h, () -> h.host.top() == page);
    }

    @Test
    public void aRefusedProofIsToldInADialog() throws Exception {
        HostTestSupport h = opened(signedIn("u3006"), 1, "ZB1001", 1);
        h.run("tap btnApply");
        until(h, () -> "立即提交".equals(text(h, R.id.tvNormalTips)));
        // the order is gone before the proof comes: the platform refuses it
        TaskManager.getInstance().loadApiGiveUpTask("1", new SDKManager.ApiGiveUpTaskListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        until(h, () -> order("u3006", "ZB1001") == null);
        h.run("tap btnApply");
        until(h, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        h.run("tap btn_confirm");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(order("u3006", "ZB1001"));
    }
}
