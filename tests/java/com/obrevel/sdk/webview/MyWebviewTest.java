package com.obrevel.sdk.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;

import com.obrevel.sdk.cpl_task.DrareBexBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastHelper;
import core.lib.sdk.webview.BalanceJsInterface;
import examples.obrevel.ObrevelExample;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWebviewTest {
    HostTestSupport h;
    String base;

    @Before
    public void fresh() throws Exception {
        ToastHelper.context = null;
        base = ObrevelServer.start();
        h = new HostTestSupport();
        h.run("call obrevel init [\"u-125\"]");
    }

    MyWebview open(String taskId) throws Exception {
        ObrevelExample.open(h.host.top(), base + "static/task.html", taskId);
        h.run("wait 200");
        return (MyWebview) h.host.top();
    }

    @Test
    public void thePageLoadsAndItsBridgesAnswer() throws Exception {
        // the home screen signs the user in
        h.run("call obrevel launch [\"5001\",\"\"]", "grant android.permission.READ_PHONE_STATE "
                + "android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE", "wait 1200");
        MyWebview page = open(null);
        assertTrue(h.output().contains("[page] load " + base + "static/task.html"));
        h.run("js getUserId getUserId []", "js setBalance setBalance [\"12.50\"]");
        assertTrue(h.output(), h.output().contains("< page getUserId.getUserId \"u-125\""));
        assertEquals("12.50", BalanceJsInterface.balance);

        // an app that is not there is not opened; the page does not reload when the user returns
        h.run("js android openApp [\"com.example.none\"]");
        assertTrue(h.output().contains("[host] toast 请先安装应用"));
        assertFalse(page.WEBVIEWREFRESH);
        h.run("js android closePage []");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theFileFieldGetsThePickedImageAndNothingWhenCancelled() throws Exception {
        MyWebview page = open(null);
        WebChromeClient chrome = Shadows.shadowOf(page.webView).getWebChromeClient();
        final List<Object> answers = new ArrayList<>();
        chrome.onShowFileChooser(page.webView, value -> answers.add(value == null ? "none" : value[0]), null);
        h.run("wait 50");
        h.run("result -1 file:///sdcard/DCIM/shot.png");
        assertEquals(Uri.parse("file:///sdcard/DCIM/shot.png"), answers.get(0));

        // a cancelled pick leaves the field waiting; the next chooser answers it with nothing
        chrome.onShowFileChooser(page.webView, value -> answers.add(value == null ? "none" : value[0]), null);
        h.run("wait 50");
        h.run("result 0");
        assertEquals(1, answers.size());
        chrome.onShowFileChooser(page.webView, value -> answers.add(value == null ? "none" : value[0]), null);
        h.run("wait 50");
        assertEquals("none", answers.get(1));
    }

    @Test
    public void aTaskPageSignsTheVisitAfterThirtySecondsUnlessLeftBefore() throws Exception {
        final List<String> told = new ArrayList<>();
        h.host.top().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("task_id") + " " + intent.getStringExtra("price"));
            }
        }, new IntentFilter("com.obrevel.screenshot.reward"));

        // leaving the page before its time cancels the sign
        open("301");
        h.run("clock 20000", "back", "clock 20000", "wait 500");
        assertFalse(ObrevelServer.received.toString().contains("/app/screenshot/signByUrl"));

        // a page without a task signs nothing; a task's page signs it once its time is up
        open(null);
        h.run("clock 31000", "wait 500", "back");
        assertFalse(ObrevelServer.received.toString().contains("/app/screenshot/signByUrl"));
        open("301");
        h.run("clock 29000", "wait 300");
        assertFalse(ObrevelServer.received.toString().contains("/app/screenshot/signByUrl"));
        h.run("clock 1000", "wait 800");
        assertTrue(ObrevelServer.received.toString(), ObrevelServer.received.toString().contains("/app/screenshot/signByUrl task_id=301&"));
        assertEquals("[301 0.50元]", told.toString());
        assertTrue(h.output().contains("[host] toast 签到成功"));
    }
}
