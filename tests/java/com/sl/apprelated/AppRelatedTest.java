package com.sl.apprelated;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import io.dcloud.host.HostTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRelatedTest {
    private static JSONArray args(Object... a) {
        return new JSONArray(java.util.Arrays.asList(a));
    }

    @Test
    public void apkArchiveFacts() throws Exception {
        HostTestSupport h = new HostTestSupport();
        String apk = "target/resources.ap_";
        assertEquals("io.dcloud.uniplugin", h.host.call("apprelated", "getApkPackage", args(apk)));
        assertEquals("uni-app plug-ins", h.host.call("apprelated", "getApkName", args(apk)));
        assertEquals("1.0", h.host.call("apprelated", "getApkVersion", args(apk)));
        assertEquals(1, h.host.call("apprelated", "getApkCode", args(apk)));
        assertTrue(((byte[]) h.host.call("apprelated", "getApkIcon", args(apk))).length > 0);
        assertEquals("", h.host.call("apprelated", "getApkName", args("no/such.apk")));
        assertEquals(0, ((byte[]) h.host.call("apprelated", "getApkIcon", args("no/such.apk"))).length);
    }

    @Test
    public void installedAppFacts() throws Exception {
        HostTestSupport h = new HostTestSupport();
        String pkg = "io.dcloud.uniplugin";
        assertEquals("uni-app plug-ins", h.host.call("apprelated", "getAppName", args(pkg)));
        assertEquals("1.0", h.host.call("apprelated", "getAppVersion", args(pkg)));
        assertEquals(1, h.host.call("apprelated", "getAppCode", args(pkg)));
        assertTrue(((String) h.host.call("apprelated", "getAppPath", args(pkg))).endsWith("resources.ap_"));
        assertTrue(((String) h.host.call("apprelated", "getAppSign", args(pkg))).matches("[0-9a-f]{64}"));
        assertTrue(java.util.Arrays.asList((String[]) h.host.call("apprelated", "getAppPermission", args(pkg)))
                .contains("android.permission.INTERNET"));
        assertEquals("0", h.host.call("apprelated", "getAppVersion", args("no.such.app")));
        assertEquals("", h.host.call("apprelated", "getAppPath", args("no.such.app")));
        assertArrayEquals(new String[0], (String[]) h.host.call("apprelated", "getAppPermission", args("no.such.app")));
        assertEquals(true, h.host.call("apprelated", "isPermission", args("android.permission.INTERNET")));
        assertEquals(false, h.host.call("apprelated", "isPermission", args("android.permission.RECORD_AUDIO")));
    }

    @Test
    public void packageListsSplitUserAndSystemApps() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call apprelated getPackage []", "wait 300");
        assertEquals("{\"data\":{\"io.dcloud.uniplugin\":\"uni-app plug-ins\"}}", h.last());
        h.run("call apprelated getSysPackage []", "wait 300");
        assertEquals("{\"data\":{}}", h.last());
        h.run("call apprelated getAllPackage []", "wait 300");
        assertEquals("{\"data\":{\"io.dcloud.uniplugin\":\"uni-app plug-ins\"}}", h.last());
    }

    @Test
    public void systemScreens() throws Exception {
        HostTestSupport h = new HostTestSupport();
        android.app.Application app = RuntimeEnvironment.getApplication();
        h.host.call("apprelated", "sysShare", args("text", ""));
        Intent chooser = shadowOf(h.host.top()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        java.io.File image = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "a.png");
        image.getParentFile().mkdirs();
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        h.host.call("apprelated", "sysShare", args("text", image.getPath()));
        share = shadowOf(h.host.top()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // the image leaves the app as a content uri that the taking app may read, not as file://
        android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(new byte[]{1, 2, 3}, app.getContentResolver().openInputStream(stream).readAllBytes());
        h.host.call("apprelated", "gotoNativePage", args());
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.tpznewapp", delete.getDataString());
        h.host.call("apprelated", "toDesktop", args());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(true, h.host.call("apprelated", "isRunningForeground", args()));
        h.host.call("apprelated", "toBack", args());
        assertTrue(h.host.top().isTaskRoot());
    }
}
