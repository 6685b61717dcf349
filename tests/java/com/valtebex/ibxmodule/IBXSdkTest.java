package com.valtebex.ibxmodule;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import com.selvelin.iwalk.ShadowCesCore;

import io.dcloud.host.HostTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import platform.ibx.IBXServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCesCore.class)
public class IBXSdkTest {
    private static final String KEY = "ibx-demo-key";
    private Application app;
    private HostTestSupport h;

    @Before
    public void setUp() throws Exception {
        IBXServer.start();
        app = RuntimeEnvironment.getApplication();
        h = new HostTestSupport();
        IBXSdk.getInstance().setIsTabType(false).setHighCostState(false).setH5Route(true);
        IBXSdk.getInstance().init(app, KEY, "user-42", "imei-0042", "secret-1");
    }

    @Test
    public void initKeepsATargetIdOf64AtMostAndStartNeedsTheKey() throws Exception {
        String id64 = new String(new char[64]).replace('\0', 'u');
        IBXSdk.getInstance().init(app, KEY, id64, "imei-0042", "secret-1");
        assertEquals(id64, IBXSdk.mTargetId);
        IBXSdk.getInstance().init(app, "other-key", id64 + "u", "imei-9", "secret-9");
        assertEquals(KEY, IBXSdk.mAppKey);
        assertEquals(id64, IBXSdk.mTargetId);
        assertTrue(IBXSdk.getInstance().inited());

        IBXSdk.getInstance().init(app, "", "user-42", "secret-1");
        assertFalse(IBXSdk.getInstance().inited());
        h.run("run platform.ibx.IBXExample start", "wait 100");
        assertFalse(h.output(), h.output().contains("[host] opened"));
    }

    @Test
    public void startOpensThePortalWithTheDeviceOaidAndTheAppColour() throws Exception {
        h.run("run platform.ibx.IBXExample start", "wait 500");
        IBXMainActivity portal = (IBXMainActivity) h.host.top();
        String url = shadowOf(webView()).getLastLoadedUrl();
        Map<String, String> session = last();
        assertTrue(url, url.startsWith(IBXServer.start() + "/h5/portal.html?token=") && url.endsWith("&high=0&ibxsdk=android"));
        assertEquals("/igame/h5/v1.0/access", session.get("path"));
        // on Android 10 and later the device id is the OAID, not the IMEI given to init
        String oaid = app.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(oaid, session.get("device_info"));
        assertEquals(Color.parseColor("#FF6A00"), portal.getWindow().getStatusBarColor());
    }

    @Test
    public void highCostAndTabFormsAndAnUnknownAppsColour() throws Exception {
        IBXSdk.getInstance().setHighCostState(true).setIsTabType(true).setH5Route(false);
        IBXSdk.getInstance().init(app, "ibx-night-key", "user-42", "imei-0042", "secret-1");
        h.run("run platform.ibx.IBXExample start", "wait 500");
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("&high=1&ibxsdk=android&v=2.0.5&is_tab=1"));
        assertEquals("/igame/h5/v1.0/accessHight", last().get("path"));
        assertEquals(Color.parseColor("#1E2A78"), h.host.top().getWindow().getStatusBarColor());

        IBXSdk.getInstance().init(app, "unknown-key", "user-42", "imei-0042", "secret-1");
        h.run("js aibianxian ibx_close", "run platform.ibx.IBXExample start", "wait 500");
        assertEquals(Color.BLACK, h.host.top().getWindow().getStatusBarColor());
        assertEquals(View.GONE, h.host.top().findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void requestIBXUrlAnswersTheListenerOnSuccessAndFailure() throws Exception {
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
        IBXListener listener = new IBXListener() {
            @Override
            public void success(String url) {
                answers.add("success " + url);
            }

            @Override
            public void failed(Object obj) {
                answers.add("failed " + obj);
            }
        };
        IBXSdk.getInstance().requestIBXUrl(listener);
        String ok = (String) answers.poll(5, TimeUnit.SECONDS);
        assertTrue(ok, ok.startsWith("success " + IBXServer.start() + "/h5/portal.html?token=") && ok.endsWith("&ibxsdk=android"));
        assertEquals("imei-0042", last().get("device_info"));

        IBXSdk.getInstance().init(app, "unknown-key", "user-42", "imei-0042", "secret-1");
        IBXSdk.getInstance().post(listener);
        assertEquals("failed unknown app_key", answers.poll(5, TimeUnit.SECONDS));
        IBXSdk.getInstance().post("http://127.0.0.1:1/igame/h5/v1.0/access", listener);
        assertTrue(String.valueOf(answers.peek()), String.valueOf(answers.poll(5, TimeUnit.SECONDS)).startsWith("failed java.net.ConnectException"));
    }

    @Test
    public void pageInfoCallsAnswerThePage() throws Exception {
        h.run("run platform.ibx.IBXExample start", "wait 500", "js aibianxian ibx_ObtainSDKInfo");
        assertEquals("javascript:sdkInfo('{\"version_name\":\"2.0.5\",\"version_code\":205}')", loaded());
        h.run("js aibianxian ibx_ObtainDeviceInfo");
        JSONObject device = new JSONObject(between(loaded(), "deviceInfo('", "')"));
        assertEquals(35, device.getInt("sdk_int"));
        h.run("js aibianxian ibx_ObtainBaseInfo [\"oaid-1\"]");
        JSONObject base = new JSONObject(new String(android.util.Base64.decode(between(loaded(), "baseInfo('", "')"), 0)));
        assertEquals("oaid-1", base.getString("clientId"));
        assertEquals("mobile", base.getString("netType"));
        assertTrue(base.has("batteryLevel") && base.has("downloadSpeed"));

        h.run("js aibianxian ibx_CheckPermission [\"android.permission.READ_PHONE_STATE\"]");
        assertEquals("javascript:permissionState('0')", loaded());
        h.run("grant android.permission.READ_PHONE_STATE", "js aibianxian ibx_CheckPermission [\"android.permission.READ_PHONE_STATE\"]");
        assertEquals("javascript:permissionState('1')", loaded());

        h.run("js aibianxian ibx_ObtainCInfo [\"x\"]");
        assertTrue(h.output().contains("< page aibianxian.ibx_ObtainCInfo \"\""));
        h.run("js aibianxian ibx_OpenWXMiniProgram [\"gh_1\",\"pages/a\"]");
        assertFalse(h.output().contains("openMiniProgram"));
        h.run("run platform.ibx.IBXExample setOpenWXMiniProgramListener", "js aibianxian ibx_OpenWXMiniProgram [\"gh_1\",\"pages/a\"]");
        assertEquals("[\"gh_1\",\"pages/a\"]", h.last());
        h.run("js aibianxian ibx_close");
        assertFalse(h.host.top() instanceof IBXMainActivity);
    }

    @Test
    public void installDownloadsWithProgressThenOpensTheInstaller() throws Exception {
        h.run("run platform.ibx.IBXExample start", "wait 500", "js aibianxian ibx_CheckInstall [\"com.example.demo\"]");
        assertEquals("javascript:appInstalled(0)", loaded());
        h.run("js aibianxian ibx_InstallAPP [\"${ibx.base_url}/apk/demo.apk\"]");
        for (int i = 0; i < 75 && !h.output().contains("[host] installer: not a package content://"); i++) {
            h.run("wait 200");
        }
        String out = h.output();
        assertTrue(out, out.matches("(?s).*setProgress\\('com.example.demo',[1-9][0-9]?\\).*setProgress\\('com.example.demo',100\\).*"));
        assertTrue(out, out.contains("[host] installer: not a package content://io.dcloud.uniplugin.ibxprovider/ibx_apk/"
                + MD5Util.md5(IBXServer.start() + "/apk/demo.apk")));

        h.run("js aibianxian ibx_InstallAPP [\"${ibx.base_url}/apk/none.bin\"]", "wait 2000");
        assertEquals("javascript:setProgress('com.example.demo',-1)", loaded());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsMarketsImagesAndUsage() throws Exception {
        h.run("run platform.ibx.IBXExample start", "wait 500", "js aibianxian ibx_OpenAPP [\"io.dcloud.uniplugin\"]");
        assertTrue(h.output().contains("[host] opened io.dcloud.host.HostActivity"));
        h.run("back", "js aibianxian ibx_OpenAppInMarket [\"com.example.demo\",\"com.example.market\"]",
                "js aibianxian ibx_SearchAppInMarket [\"com.example.market\",\"my app\"]");
        assertTrue(h.output().contains("system screen market://details?id=com.example.demo#Intent;launchFlags=0x10000000;package=com.example.market;end"));
        assertTrue(h.output().contains("system screen market://search?q=my%20app#Intent;launchFlags=0x10000000;package=com.example.market;end"));

        h.run("js aibianxian ibx_ImagePick", "result -1 file://${user.dir}/examples/ibx-photo.png");
        byte[] jpeg = android.util.Base64.decode(between(loaded(), "imagePicked('", "')"), 0);
        Bitmap picked = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(16, picked.getWidth());

        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        h.run("js aibianxian ibx_ObtainAppUsage [\"com.example.demo\"]");
        assertTrue(h.output().contains("system screen #Intent;action=android.settings.USAGE_ACCESS_SETTINGS;end"));
        h.run("result 0");
        assertEquals("请授予查看APP使用情况的权限", ShadowToast.getTextOfLatestToast());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        h.run("js aibianxian ibx_ObtainAppUsage [\"com.example.demo\"]");
        assertEquals("javascript:appUsage('com.example.demo','{}')", loaded());
    }

    private WebView webView() {
        return h.host.top().findViewById(R.id.webView);
    }

    private String loaded() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private static Map<String, String> last() {
        List<Map<String, String>> sessions = IBXServer.sessions();
        assertFalse(sessions.isEmpty());
        return sessions.get(sessions.size() - 1);
    }

    private static String between(String text, String start, String end) {
        assertNotNull(text);
        int a = text.indexOf(start) + start.length();
        return text.substring(a, text.lastIndexOf(end));
    }
}
