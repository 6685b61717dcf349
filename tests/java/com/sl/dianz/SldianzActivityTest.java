package com.sl.dianz;

import io.dcloud.host.HostTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.points.PointsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SldianzActivityTest {
    private String base;

    @Before
    public void startServer() throws Exception {
        base = PointsServer.start();
        PointsServer.visits.clear();
    }

    private HostTestSupport list() throws Exception {
        return new HostTestSupport().run("grant android.permission.WRITE_EXTERNAL_STORAGE", "call SldianzActivity init [\"dd_app\",\"dd_secret\",\"oaid-1\",true,false]",
                "call SldianzActivity jumpPageList [\"5001\"]");
    }

    @Test
    public void listPageIsSignedForAppAndDeviceInBothInitForms() throws Exception {
        HostTestSupport h = list();
        assertTrue(h.output(), h.output().contains("&type=2&sign=") && h.output().contains("&title=1\n[page] 200 list"));
        h.run("js android SdkClose []", "call SldianzActivity init [\"dd_app\",\"dd_secret\",\"u-as-oaid\"]",
                "call SldianzActivity jumpPageList [\"5001\"]");
        assertEquals("[list app=dd_app user= device=oaid-1, list app=dd_app user= device=u-as-oaid]",
                PointsServer.visits.toString());
        assertTrue(h.output().contains("imeis=\n[page] 200 list"));
    }

    @Test
    public void wrongSecretIsRefusedByThePlatform() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call SldianzActivity init [\"dd_app\",\"other\",\"oaid-1\",false,false]",
                "call SldianzActivity jumpPageList [\"5001\"]");
        assertTrue(h.output().contains("[page] 403 sign error"));
        assertTrue(PointsServer.visits.isEmpty());
    }

    @Test
    public void detailsPageNeedsAUser() throws Exception {
        HostTestSupport h = list().run("js android SdkClose []", "call SldianzActivity jumpPageDetails [\"u1\",\"5001\"]");
        assertTrue(h.output(), h.output().contains("[page] 200 detail of u1"));
        assertEquals("detail app=dd_app user=u1 device=oaid-1 ad=5001", PointsServer.visits.get(1));
        h.run("js android SdkClose []", "call SldianzActivity jumpPageDetails [\"\",\"5001\"]");
        assertEquals("缺少UID", ShadowToast.getTextOfLatestToast());
        assertTrue(h.output().endsWith("[host] closed com.ls.points.lib.view.AppDetailsActivity\n"));
        assertEquals(2, PointsServer.visits.size());
    }

    // one test, as FileProvider keeps its roots (this test's folders) for the whole run
    @Test
    public void bridgeDownloadsInstallsOpensAndUninstallsTheApp() throws Exception {
        String apk = base + "/apk/pointsdemo.apk";
        HostTestSupport h = list().run("js android CheckInstall [\"com.dd.pointsdemo\"]",
                "js android InstallApp [\"" + apk + "\"]");
        for (int i = 0; i < 100 && !h.output().contains("[host] installed"); i++) {
            h.run("wait 100");
        }
        assertTrue(h.output(), h.output().contains("[page] load javascript:CheckInstall_Return(0)\n"));
        assertTrue(h.output(), h.output().contains("DownloadProgress_Return(100)"));
        assertTrue(h.output(), h.output().contains("[host] installed com.dd.pointsdemo\n"));
        h.run("js android CheckInstall [\"com.dd.pointsdemo\"]", "js android OpenApp [\"com.dd.pointsdemo\"]",
                "js android UnInstallApp [\"com.dd.pointsdemo\"]");
        assertTrue(h.output().contains("CheckInstall_Return(1)\n"));
        assertTrue(h.output(), h.output().contains("[host] opened app com.dd.pointsdemo"));
        assertTrue(h.output(), h.output().endsWith("[host] uninstalled com.dd.pointsdemo\n[page] load javascript:UnInstall_Return(1)\n"));
        // downloaded once: installing again takes the file without a new download
        h.run("js android InstallApp [\"" + apk + "\"]");
        assertTrue(h.output(), h.output().endsWith("InstallApp [\"" + apk + "\"]\n[host] installed com.dd.pointsdemo\n"));
        // an address the platform does not serve installs nothing
        h.run("js android UnInstallApp [\"com.dd.pointsdemo\"]", "js android InstallApp [\"" + base + "/apk/none.apk\"]", "wait 500");
        assertFalse(h.output().substring(h.output().lastIndexOf("none.apk")).contains("installed"));
        h.run("js android SdkBackPressed []");
        assertTrue(h.output().endsWith("[host] closed com.ls.points.lib.view.AppDetailsActivity\n"));
    }

    @Test
    public void embeddedFragmentLoadsTheSignedPage() throws Exception {
        HostTestSupport h = list().run("js android SdkClose []",
                "open examples.points.FragmentHostActivity {\"uid\":\"u2\",\"adType\":\"5001\"}",
                "js android CheckInstall [\"com.dd.pointsdemo\"]");
        assertEquals("list app=dd_app user=u2 device=oaid-1 fragment", PointsServer.visits.get(1));
        assertTrue(h.output(), h.output().contains("&is_fragment=1&title=1\n[page] 200 list of u2"));
        assertTrue(h.output(), h.output().endsWith("[page] load javascript:CheckInstall_Return(0)\n"));
        // made again by the system (a rotation), the fragment loads the same embedded page
        int before = h.output().length();
        h.host.top().recreate();
        h.run("wait 200");
        assertTrue(h.output(), h.output().substring(before).contains("&is_fragment=1&title=1\n[page] 200 list of u2"));
    }

    @Test
    public void gotoNativePageOpensTheDemoAppsList() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call SldianzActivity gotoNativePage []");
        assertTrue(h.output(), h.output().contains("list?app_id=YOUR_APP_ID&deviceid="));
        assertTrue(PointsServer.visits.get(0).startsWith("list app=YOUR_APP_ID user= device="));
    }
}
