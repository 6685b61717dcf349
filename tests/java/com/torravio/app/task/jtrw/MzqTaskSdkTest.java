package com.torravio.app.task.jtrw;

import com.syrivo.tsdk.ads.PermissionManager;
import com.syrivo.tsdk.ads.SdkInitializer;
import com.syrivo.tsdk.ads.SignKeyCallback;
import com.syrivo.tsdk.ads.ThreadPoolHolder;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.torravio.app.task.jtrw.user.UserInfo;

import io.dcloud.host.HostTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import platform.mzq.MzqServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The MZQ task SDK through its public calls (examples.mzq.MzqExample) and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MzqTaskSdkTest {
    static final String IMG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOQy38NRwzEcQBWgheBMgwOTQAAAABJRU5ErkJggg==";
    static final String CONFIG = "run examples.mzq.MzqExample configure [{\"appId\":\"mzq_demo\",\"appSecret\":\"demo_secret\",\"userId\":\"u7\",\"agree\":true}]";

    @Before
    public void freshProcess() throws Exception {
        // the last test's platform answers first land, then what a new process starts with: the
        // SDK keeps these in statics
        for (int i = 0; i < 200 && (ThreadPoolHolder.executor.getActiveCount() > 0 || !ThreadPoolHolder.executor.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        UserInfo.mUserInfo = null;
        SdkInitializer.mainInitRunning = false;
        SdkInitializer.subInitRunning = false;
        SignKeyCallback.initialized = false;
        PermissionManager.instance = null;
        MzqJavascriptInterface.deviceInfo = null;
    }

    @After
    public void unboundServicesAsBefore() {
        System.clearProperty("robolectric.bindRealServices");
    }

    HostTestSupport host() throws Exception {
        return new HostTestSupport().run("server platform.mzq.MzqServer", "set robolectric.bindRealServices true",
                "grant android.permission.WRITE_EXTERNAL_STORAGE");
    }

    HostTestSupport openTask() throws Exception {
        return until(host().run(CONFIG, "run examples.mzq.MzqExample open [\"openTask\"]"), "[page] load", 1);
    }

    /** Lets time pass until the output shows text n times (the platform answers on a worker thread). */
    static HostTestSupport until(HostTestSupport h, String text, int n) throws Exception {
        for (int i = 0; i < 200 && h.output().split(java.util.regex.Pattern.quote(text), -1).length <= n; i++) {
            h.run("wait 50");
        }
        return h;
    }

    @Test
    public void missingSettingsShowTheirToastInOrderAndOpenNothing() throws Exception {
        HostTestSupport h = host().run(
                "run examples.mzq.MzqExample configure [{\"appId\":\"mzq_demo\",\"appSecret\":\"demo_secret\",\"agree\":true}]",
                "run examples.mzq.MzqExample open [\"openTask\"]",
                "run examples.mzq.MzqExample configure [{\"userId\":\"u7\",\"agree\":false}]",
                "run examples.mzq.MzqExample open [\"releaseTask\"]",
                "run examples.mzq.MzqExample configure [{\"userId\":\"u7\",\"agree\":true}]",
                "run examples.mzq.MzqExample open [\"openMyTask\"]");
        String out = h.output();
        assertTrue(out, out.contains("[host] toast 未配置userId"));
        // consent is checked before anything else
        assertTrue(out, out.contains("[host] toast 请先阅读并同意app隐私政策内容!"));
        // the settings are the instance's own: stored values from earlier calls do not count
        assertTrue(out, out.contains("[host] toast 未配置appId"));
        assertFalse(out, out.contains("[host] opened"));
    }

    @Test
    public void eachOpenShowsItsPageFromTheFetchedUrls() throws Exception {
        int before = MzqServer.requests().size();
        HostTestSupport h = until(host().run(CONFIG, "run examples.mzq.MzqExample open [\"openTask\"]"), "[page] load", 1);
        h.run("back", "run examples.mzq.MzqExample open [\"openMyTask\"]", "back");
        until(h.run("run examples.mzq.MzqExample open [\"releaseTask\"]"), "[page] load", 3);
        h.run("back", "run examples.mzq.MzqExample open [\"openMyReleaseTask\"]", "back");
        String out = h.output();
        for (String list : new String[] {"task", "myTask", "release", "myRelease"}) {
            assertTrue(out, out.contains("/h5/task.html?list=" + list + "&appId=mzq_demo&userId=u7\n"));
        }
        Map<String, String> fetch = null;
        int fetches = 0;
        boolean plugin = false;
        for (Map<String, String> r : MzqServer.requests().subList(before, MzqServer.requests().size())) {
            if (r.get("action").equals("getControlParams") && "u7".equals(r.get("thirdUserId"))) {
                fetch = r;
                fetches++;
            }
            plugin |= r.get("action").equals("getPluginParams") && "mzq_demo".equals(r.get("appId"));
        }
        assertEquals("demo_secret", fetch.get("appSecret"));
        // fetched once per kind of page (do-task and release), kept for the rest
        assertEquals(2, fetches);
        assertTrue(plugin);
    }

    @Test
    public void initWaitsForTheStoragePermissionAndASwitchedUserFetchesAgain() throws Exception {
        int before = MzqServer.requests().size();
        HostTestSupport h = new HostTestSupport().run("server platform.mzq.MzqServer", CONFIG,
                "run examples.mzq.MzqExample open [\"openTask\"]", "deny android.permission.WRITE_EXTERNAL_STORAGE", "wait 300");
        assertFalse(h.output(), h.output().contains("[page] load"));
        assertEquals(before, MzqServer.requests().size());
        until(h.run("back", "run examples.mzq.MzqExample open [\"openTask\"]", "grant android.permission.WRITE_EXTERNAL_STORAGE"), "[page] load", 1);
        until(h.run("back", "run examples.mzq.MzqExample configure [{\"appId\":\"mzq_demo\",\"appSecret\":\"demo_secret\",\"userId\":\"u9\",\"agree\":true}]",
                "run examples.mzq.MzqExample open [\"openTask\"]"), "[page] load", 2);
        // the page opens at once from the stored URLs; the new user's fetch follows
        int u9 = 0;
        for (int i = 0; i < 200 && u9 == 0; i++) {
            h.run("wait 50");
            for (Map<String, String> r : MzqServer.requests().subList(before, MzqServer.requests().size())) {
                u9 += r.get("action").equals("getControlParams") && "u9".equals(r.get("thirdUserId")) ? 1 : 0;
            }
        }
        assertEquals(1, u9);
    }

    @Test
    public void aWrongSecretOpensNoPageAndIsReported() throws Exception {
        int before = MzqServer.requests().size();
        HostTestSupport h = host().run(
                "run examples.mzq.MzqExample configure [{\"appId\":\"mzq_demo\",\"appSecret\":\"nope\",\"userId\":\"u8\",\"agree\":true}]",
                "run examples.mzq.MzqExample open [\"openTask\"]");
        boolean reported = false;
        for (int i = 0; i < 200 && !reported; i++) {
            h.run("wait 50");
            for (Map<String, String> r : MzqServer.requests().subList(before, MzqServer.requests().size())) {
                reported |= r.get("action").equals("saveErrorLog") && r.get("errorMsg").contains("appId or appSecret wrong");
            }
        }
        assertTrue(reported);
        assertFalse(h.output(), h.output().contains("[page] load"));
    }

    @Test
    public void pageSavesImagesAndOpensAppsAfter() throws Exception {
        HostTestSupport h = until(openTask().run("js actionlistner saveImage [\"" + IMG + "\",\"onSaved\"]"), "onSaved(", 1);
        assertTrue(h.output(), h.output().contains("[host] toast 图片已保存至相册") && h.output().contains("javascript:onSaved(\"1\")"));
        until(h.run("js actionlistner saveImageOpenApp [\"" + IMG + "\",\"io.dcloud.uniplugin\"]"), "[host] opened io.dcloud.host.HostActivity", 1);
        assertTrue(h.output(), h.output().contains("[host] opened io.dcloud.host.HostActivity"));
        until(h.run("back", "js actionlistner saveImageOpenWeixin [\"" + IMG + "\",\"onWx\"]"), "onWx(", 1);
        assertTrue(h.output(), h.output().contains("[host] toast 未安装该应用"));
        assertTrue(h.output(), h.output().contains("javascript:onWx(\"1\")"));
    }

    @Test
    public void pageAsksForPermissionsAndHearsEachAnswer() throws Exception {
        HostTestSupport h = openTask().run(
                "js actionlistner requestPermission [\"android.permission.READ_PHONE_STATE\",\"phone\",\"onPermission\"]",
                "deny android.permission.READ_PHONE_STATE",
                "js actionlistner requestPermission [\"android.permission.CAMERA\",\"camera\",\"onPermission\"]");
        assertTrue(h.output(), h.output().contains("onPermission(\"{\\\"permission\\\":\\\"phone\\\",\\\"status\\\":\\\"0\\\"}\")"));
        // the second request waits for its own answer
        assertFalse(h.output(), h.output().contains("\\\"camera\\\""));
        h.run("deny android.permission.CAMERA");
        assertTrue(h.output(), h.output().contains("onPermission(\"{\\\"permission\\\":\\\"camera\\\",\\\"status\\\":\\\"0\\\"}\")"));
        h.run("js actionlistner requestPermission [\"android.permission.CAMERA\",\"camera\",\"onPermission\"]",
                "grant android.permission.CAMERA");
        assertTrue(h.output(), h.output().contains("onPermission(\"{\\\"permission\\\":\\\"camera\\\",\\\"status\\\":\\\"1\\\"}\")"));
        // a request made while another waits is interrupted: not granted
        h.run("js actionlistner requestPermission [\"android.permission.READ_PHONE_STATE\",\"phone\",\"onPermission\"]",
                "js actionlistner requestPermission [\"android.permission.RECORD_AUDIO\",\"mic\",\"onPermission\"]");
        assertTrue(h.output(), h.output().contains("onPermission(\"{\\\"permission\\\":\\\"mic\\\",\\\"status\\\":\\\"0\\\"}\")"));
    }

    @Test
    public void appMonitorCountsDownAndARetryGoesOnWhereItStopped() throws Exception {
        HostTestSupport h = openTask().run("grant android.permission.SYSTEM_ALERT_WINDOW",
                "js actionlistner startAppMonitor [{\"taskid\":\"t9\",\"time\":5,\"title\":\"试玩\"}]",
                "clock 2000", "js actionlistner stopAppMonitor",
                "js actionlistner startAppMonitor [{\"taskid\":\"t9\",\"time\":5,\"title\":\"试玩\"}]");
        assertTrue(h.output(), h.output().contains("[host] bound service"));
        assertTrue(h.output(), h.output().contains("\\\"serviceStatus\\\":1,\\\"totalTime\\\":5,\\\"offlineTime\\\":0,\\\"taskTime\\\":2"));
        // 2 of 5 seconds were spent: the retry counts down from 3
        android.widget.TextView time = (android.widget.TextView) findFloat(h, "mzq_float_time");
        assertEquals("3S", time.getText().toString());
        h.run("clock 3000");
        assertEquals("0S", time.getText().toString());
        assertEquals(android.view.View.VISIBLE, findFloat(h, "mzq_float_hint").getVisibility());
        h.run("tap mzq_float_hint", "back");
        assertTrue(h.output(), h.output().contains("postToH5Msg(\"{\\\"isClick\\\":false,\\\"msg\\\":\\\"t9\\\",\\\"serviceStatus\\\":2"));
    }

    @Test
    public void withoutOverlayPermissionTheMonitorShowsNoWindow() throws Exception {
        HostTestSupport h = openTask().run("deny android.permission.SYSTEM_ALERT_WINDOW",
                "js actionlistner startAppMonitor [{\"taskid\":\"t10\",\"time\":2}]",
                "js actionlistner startScreenShotHelper [\"截图助手\"]");
        assertEquals(null, findFloat(h, "mzq_float_time"));
    }

    @Test
    public void screenshotHelperCustomerServiceAndPayWithoutThePaymentSdk() throws Exception {
        HostTestSupport h = openTask().run("grant android.permission.SYSTEM_ALERT_WINDOW",
                "js actionlistner startScreenShotHelper [\"截图助手\"]");
        assertEquals("截图助手", ((android.widget.TextView) findFloat(h, "mzq_float_title")).getText().toString());
        h.run("js actionlistner stopScreenShotHelper");
        assertEquals(null, findFloat(h, "mzq_float_title"));
        h.run("js actionlistner openCustomerService [\"http://127.0.0.1/h5/service.html\"]");
        assertTrue(h.output(), h.output().contains("[host] opened com.torravio.app.task.jtrw.sobot.SobotMainActivity"));
        until(h.run("tap mzq_head_left_lin", "js actionlistner aliPay [\"app_id=1&biz_content=x\",\"onPay\"]"), "payStatus\\\":\\\"error", 1);
        assertTrue(h.output(), h.output().contains("[host] closed com.torravio.app.task.jtrw.sobot.SobotMainActivity"));
        assertTrue(h.output(), h.output().contains("onPay(\"{\\\"errorCode\\\":\\\"-5\\\",\\\"payStatus\\\":\\\"error\\\"}\")"));
        until(h.run("js actionlistner aliAuth [\"app_id=1\",\"onAuth\"]"), "onAuth(", 1);
        assertTrue(h.output(), h.output().contains("onAuth(\"{\\\"resultStatus\\\":\\\"-5\\\"}\")"));
    }

    static android.view.View findFloat(HostTestSupport h, String id) {
        android.view.WindowManager wm = (android.view.WindowManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        int res = org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", "io.dcloud.uniplugin");
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            android.view.View found = v.findViewById(res);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
