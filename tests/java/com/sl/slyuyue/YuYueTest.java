package com.sl.slyuyue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

import io.dcloud.host.HostTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.mduisdk.MdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YuYueTest {
    @Before
    public void startServer() throws Exception {
        MdServer.start();
        MdServer.sessions.clear();
        MdServer.received.clear();
    }

    private HostTestSupport init() throws Exception {
        return until(new HostTestSupport(), "< callback", "call YuYue init [\"m100\",\"a100\",\"k100\",\"u1\"]");
    }

    /** Runs the lines, then lets time pass until the output shows the text once more (the first X5 start and TLS handshake are slow). */
    private static HostTestSupport until(HostTestSupport h, String text, String... lines) throws Exception {
        int seen = h.output().split(java.util.regex.Pattern.quote(text), -1).length;
        h.run(lines);
        for (int i = 0; i < 100 && h.output().split(java.util.regex.Pattern.quote(text), -1).length <= seen; i++) {
            h.run("wait 100");
        }
        return h;
    }

    @Test
    public void initAnswersThePlatformsMessageOrItsRefusal() throws Exception {
        HostTestSupport h = init();
        assertEquals("{\"msg\":\"init ok for u1\",\"code\":1}", h.last());
        until(h, "< callback", "call YuYue init [\"m100\",\"a100\",\"wrong-key\",\"u1\"]");
        assertEquals("{\"msg\":\"sign error\",\"code\":0}", h.last());
        until(h, "< callback", "call YuYue init [\"m999\",\"a100\",\"k100\",\"u1\"]");
        assertEquals("{\"msg\":\"unknown media m999\",\"code\":0}", h.last());
        int answers = h.host.answers().size();
        h.run("call YuYue init [\"m100\",\"a100\",\"k100\",\"u2\",null]", "wait 1000");
        assertEquals(answers, h.host.answers().size());
        assertEquals("appinit cid=m100 cuid=u2 appid=a100 deviceid=null", MdServer.received.get(3));
    }

    @Test
    public void taskPageOpensWithTitleAndColours() throws Exception {
        HostTestSupport h = init().run("call YuYue setConfig [\"#FF7043\",\"#FFFFFF\",false]",
                "call YuYue openH5Task [\"Daily tasks\",1]");
        assertTrue(h.output(), h.output().contains("[page] 200 H5 task of u1"));
        TextView title = h.host.top().findViewById(R.id.md_title);
        assertEquals("Daily tasks", title.getText().toString());
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(0xFFFF7043, ((ColorDrawable) h.host.top().findViewById(R.id.md_root).getBackground()).getColor());
        assertEquals(1, h.host.top().getRequestedOrientation());
        h.run("js midong callH5 [\"onTaskDone(3)\"]", "tap md_back");
        assertTrue(h.output(), h.output().endsWith("[page] eval javascript:onTaskDone(3)\n> tap md_back\n"
                + "[host] closed com.drabevia.sdk.mduisdk.webview.TaskActivity\n"));
    }

    @Test
    public void fileChooserHandsThePickedImageOrACancelToThePage() throws Exception {
        HostTestSupport h = init().run("call YuYue openH5Task [\"Tasks\",1]");
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                ((android.view.ViewGroup) h.host.top().findViewById(R.id.md_container)).getChildAt(0)).getView();
        android.net.Uri[][] picked = new android.net.Uri[1][];
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        h.run("wait 10", "result -1 content://media/external/images/1");
        assertEquals("content://media/external/images/1", picked[0][0].toString());
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        h.run("wait 10", "result 0");
        assertEquals(null, picked[0]);
    }

    @Test
    public void commonTaskListHidesTheTitleBarOnRequest() throws Exception {
        HostTestSupport h = init().run("call YuYue setConfig [\"#E3F2FD\",\"#0D47A1\",true]", "call YuYue commonTask [null]");
        assertTrue(h.output(), h.output().contains("[page] 200 Common task list of u1"));
        assertEquals(View.GONE, h.host.top().findViewById(R.id.md_title_bar).getVisibility());
        assertEquals("每日任务", ((TextView) h.host.top().findViewById(R.id.md_title)).getText().toString());
    }

    @Test
    public void unTaskEndsTheSessionSoPagesAreRefused() throws Exception {
        HostTestSupport h = init().run("call YuYue unTask []", "wait 1000", "call YuYue commonTask [\"Tasks\"]");
        assertEquals("exit cid=m100 cuid=u1", MdServer.received.get(1));
        assertTrue(h.output(), h.output().endsWith("[page] 403 no session\n"));
    }

    @Test
    public void demoCallsInitThenOpenWhenThePlatformAnswers() throws Exception {
        HostTestSupport h = new HostTestSupport().run("call YuYue testAsyncFunc [{}]");
        assertTrue(h.output(), !h.output().contains("[host] opened"));
        until(h, "[page] 200");
        assertTrue(h.output(), h.output().contains("[page] 200 H5 task of USER_ID_PLACEHOLDER"));
        until(h, "[page] 200", "back", "call YuYue gotoNativePage []");
        assertTrue(h.output(), h.output().endsWith("[page] 200 Common task list of USER_ID_PLACEHOLDER\n"));
    }
}
