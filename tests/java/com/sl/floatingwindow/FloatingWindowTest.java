package com.sl.floatingwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import io.dcloud.host.HostTestSupport;
import platform.files.FileServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private static final String MISSING = System.getProperty("user.dir") + "/target/no-such-picture.png";
    private HostTestSupport h;

    @After
    public void closePage() throws Exception {
        if (h != null) {
            h.host.finish();
        }
    }

    private Object call(String module, String method) throws Exception {
        return h.host.call(module, method, new JSONArray());
    }

    @Test
    public void buttonAsksForPermissionThenShowsClicksMovesAndCloses() throws Exception {
        h = new HostTestSupport().run("call floatingwindow init [10, 20]", "call floatingwindow initBack [\"moved\"]",
                "call floatingwindow buttonBack [\"clicked\"]", "call floatingwindow buttonShow [\"Go\", \"#ff1565c0\", \"#ffffff\"]");
        assertTrue(h.output().contains("[host] system screen package:io.dcloud.uniplugin#Intent;action=android.settings.action.MANAGE_OVERLAY_PERMISSION"));
        assertEquals(false, call("floatingwindow", "buttonIsShow"));
        h.run("grant android.permission.SYSTEM_ALERT_WINDOW", "result 0");
        assertEquals(true, call("floatingwindow", "buttonIsShow"));
        h.run("tapText Go");
        assertEquals("null", h.last());
        h.run("drag Go 30 -15");
        assertEquals("{\"x\":40,\"y\":5}", h.last());
        assertEquals("{\"x\":40,\"y\":5}", call("floatingwindow", "initSyncFunc").toString());
        h.run("call floatingwindow buttonTitle [\"Moved\"]", "tapText Moved", "call floatingwindow buttonClose [true]");
        assertEquals(false, call("floatingwindow", "buttonIsShow"));
        assertTrue(h.output().contains("[host] destroyed service com.sl.floatingwindow.FloatingButtonService"));
    }

    @Test
    public void deniedPermissionOnReturnShowsNothing() throws Exception {
        h = new HostTestSupport().run("call floatingwindow buttonShow [\"Go\", \"#ff1565c0\", \"#ffffff\"]",
                "deny android.permission.SYSTEM_ALERT_WINDOW", "result 0");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(false, call("floatingwindow", "buttonIsShow"));
        assertFalse(h.output().contains("[host] bound service"));
    }

    @Test
    public void buttonStyleAndTitleApply() throws Exception {
        h = new HostTestSupport().run("grant android.permission.SYSTEM_ALERT_WINDOW", "call floatingwindow setPadding [7, 8, 9, 10]",
                "call floatingwindow setSize [20]", "call floatingwindow buttonShow [\"One\", \"#ff1565c0\", \"#ff00ff00\"]",
                "call floatingwindow buttonTitle [\"Two\"]");
        TextView button = (TextView) window(android.widget.Button.class, 0);
        assertEquals("Two", button.getText().toString());
        assertEquals(0xff00ff00, button.getCurrentTextColor());
        assertEquals(9, button.getPaddingRight());
        h.run("call floatingwindow buttonHide []");
        assertEquals(false, call("floatingwindow", "buttonIsShow"));
        // a title set while no button runs waits for the next show
        h.run("call floatingwindow buttonTitle [\"Three\"]");
        assertEquals(false, call("floatingwindow", "buttonIsShow"));
    }

    /** A view of a floating window: the window of that class, or the view with that id in one. */
    private static View window(Class<?> type, int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            View found = id != 0 ? v.findViewById(id) : type.isInstance(v) ? v : null;
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no such floating window");
    }

    @Test
    public void imageShowsUrlAtItsSizeMovesAndCloses() throws Exception {
        FileServer.start();
        h = new HostTestSupport().run("grant android.permission.SYSTEM_ALERT_WINDOW", "call imgMainActivity init [5, 6]",
                "call imgMainActivity imageBack [\"clicked\"]", "call imgMainActivity initBack [\"moved\"]",
                "call imgMainActivity imageShow [\"" + System.getProperty("files.base_url") + "/picture.png\", 80, 60, 1]");
        assertEquals(true, call("imgMainActivity", "imageIsShow"));
        ImageView image = (ImageView) window(null, R.id.image_display_imageview);
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            h.host.waitFor(100);
        }
        assertEquals(80, image.getLayoutParams().width);
        assertEquals(60, image.getLayoutParams().height);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        h.run("tap image_display_imageview");
        assertEquals("null", h.last());
        // a move within 12 px is a tap; a longer one moves the window
        h.run("drag image_display_imageview 10 10");
        assertEquals(java.util.Arrays.asList("null", "null"), h.host.answers());
        h.run("drag image_display_imageview 30 -6");
        assertEquals("{\"x\":35,\"y\":0}", h.last());
        h.run("call imgMainActivity imageClose [true]");
        assertEquals(false, call("imgMainActivity", "imageIsShow"));
    }

    @Test
    public void imageOfAMissingLocalFileShowsAnEmptyWindow() throws Exception {
        h = new HostTestSupport().run("grant android.permission.SYSTEM_ALERT_WINDOW",
                "call imgMainActivity imageShow [\"file://" + MISSING + "\", 0, 0, 0]");
        assertEquals(true, call("imgMainActivity", "imageIsShow"));
        assertNull(((ImageView) window(null, R.id.image_display_imageview)).getDrawable());
    }

    @Test
    public void imageShowsOnceThePermissionIsGranted() throws Exception {
        h = new HostTestSupport().run("call imgMainActivity imageShow [\"" + MISSING + "\", 0, 0, 0]",
                "grant android.permission.SYSTEM_ALERT_WINDOW", "result 0");
        assertEquals(true, call("imgMainActivity", "imageIsShow"));
        h.run("call imgMainActivity imageShow [\"" + MISSING + "\", 0, 0, 0]");
        assertEquals(true, call("imgMainActivity", "imageIsShow"));
    }

    @Test
    public void videoPreparesPausesResumesCompletesAndCloses() throws Exception {
        FileServer.start();
        String url = System.getProperty("files.base_url") + "/clip.mp4";
        h = new HostTestSupport().run("grant android.permission.SYSTEM_ALERT_WINDOW", "call videoMainActivity init [0, 0, \"player\"]",
                "call videoMainActivity clickBack [\"clicked\"]", "call videoMainActivity setButton [1]",
                "call videoMainActivity videoShow [\"" + url + "\", 200, 120, 0]", "clock 200");
        assertEquals("{\"code\":\"onPrepared\"}", h.last());
        assertEquals(true, call("videoMainActivity", "videoIsShow"));
        SeekBar seek = (SeekBar) window(null, R.id.seekBar);
        assertEquals(4000, seek.getMax());
        h.run("clock 1000", "tap imageButton");
        assertEquals("{\"code\":\"pause\"}", h.last());
        int paused = (Integer) call("videoMainActivity", "videoPosition");
        assertTrue(paused >= 1000 && paused < 1300);
        h.run("clock 1000");
        assertEquals(paused, call("videoMainActivity", "videoPosition"));
        h.run("tap imageButton");
        assertEquals("{\"code\":\"onPrepared\"}", h.last());
        h.run("tap clickButton");
        assertEquals("null", h.last());
        h.run("clock 4000");
        assertEquals("{\"code\":\"onCompletion\"}", h.last());
        h.run("call videoMainActivity videoClose [true]");
        assertEquals(false, call("videoMainActivity", "videoIsShow"));
        assertEquals(0, call("videoMainActivity", "videoPosition"));
    }

    @Test
    public void videoStartsAtItsPositionAndPlaysAgainAfterRelease() throws Exception {
        FileServer.start();
        String show = "call videoMainActivity videoShow [\"" + System.getProperty("files.base_url") + "/clip.mp4\", 200, 120, 1500]";
        h = new HostTestSupport().run("grant android.permission.SYSTEM_ALERT_WINDOW", "call videoMainActivity init [0, 0, \"player\"]",
                "call videoMainActivity setButton [0]", show, "clock 200");
        int at = (Integer) call("videoMainActivity", "videoPosition");
        assertTrue(at >= 1500 && at < 1800);
        assertEquals(View.GONE, window(null, R.id.clickButton).getVisibility());
        // released while shown: the window stays, nothing plays, a seek waits for the next play
        h.run("call videoMainActivity release []", "drag seekBar 30 0");
        assertEquals(true, call("videoMainActivity", "videoIsShow"));
        assertEquals(0, call("videoMainActivity", "videoPosition"));
        h.run("tap imageButton", "clock 200", "clock 1000");
        assertEquals("{\"code\":\"onPrepared\"}", h.last());
        at = (Integer) call("videoMainActivity", "videoPosition");
        assertTrue(at >= 2500 && at < 2800);
        SeekBar seek = (SeekBar) window(null, R.id.seekBar);
        for (int i = 0; i < 50 && seek.getProgress() < 2500; i++) {
            h.host.waitFor(20);
        }
        assertTrue(seek.getProgress() >= 2500);
        h.run(show, "clock 200");
        assertEquals("{\"code\":\"onPrepared\"}", h.last());
        h.run("call videoMainActivity videoClose [true]");
        assertEquals(false, call("videoMainActivity", "videoIsShow"));
    }
}
