package com.obrevel.sdk.screenshot_task;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.webview.MyWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.ToastHelper;
import app.dialog.CommonDialog;
import app.sdk.home.task.ResultHolder;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screenshot task screen against the platform stand-in, as the call file drives it. */
@RunWith(RobolectricTestRunner.class)
public class DrareBexDetailsActivityTest {
    static final String PICTURES = "file://" + System.getProperty("user.dir") + "/stubs/src/main/resources/platform/obrevel/";
    HostTestSupport h;

    @Before
    public void fresh() throws Exception {
        ToastHelper.context = null;
        ToastHelper.config = null;
        ResultHolder.result = null;
        app.download.manager.DownloadManager2.instance = null;
        app.download.manager.DownloadCenter.instance = null;
        ObrevelServer.start();
        h = new HostTestSupport();
        h.run("call obrevel init [\"u-125\"]");
    }

    DrareBexDetailsActivity details(String id) throws Exception {
        h.run("run com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity startDetail [\"" + id + "\"]", "wait 800");
        return (DrareBexDetailsActivity) h.host.top();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((CommonDialog) dialog).subTitleView.getText().toString();
    }

    boolean received(String start) {
        return ObrevelServer.received.stream().anyMatch(r -> r.startsWith(start));
    }

    @Test
    public void opensFromHomeAndFromMyTasksInReuploadMode() throws Exception {
        h.run("call obrevel launch [\"5001\",\"\"]", "grant android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE android.permission.READ_EXTERNAL_STORAGE android.permission.INTERNET",
                "wait 1500", "back", "clock 600", "back", "tapText 截图赚", "wait 800");
        DrareBexDetailsActivity d = (DrareBexDetailsActivity) h.host.top();
        assertEquals("截图赚", d.nameText.getText().toString());
        assertEquals("开始赚钱", d.downloadBtn.getText().toString());
        assertEquals(3, d.uploadContainer.getChildCount());
        // a first visit shows the guide; back closes it before the screen
        assertEquals(View.VISIBLE, d.guideLayout.getVisibility());
        h.run("back", "back", "tap btn_my_task", "wait 800", "tapText 截图赚2", "wait 800");
        d = (DrareBexDetailsActivity) h.host.top();
        assertTrue(received("/app/screenshot/detail reUpload=1&task_id=s2002"));
        assertEquals("截图不清晰", d.failReasonText.getText().toString());
        // the picture uploaded before counts; the other is still to pick
        assertEquals("上传提交(1/2)", d.uploadButton.getText().toString());
    }

    @Test
    public void grabIsRefusedWhenSoldOutOrTimedOut() throws Exception {
        details("s2007");
        h.run("tap download_btn", "wait 800");
        assertEquals("任务已被抢完", dialogText());
        h.run("tap btn_confirm");
        DrareBexDetailsActivity d = details("s2008");
        assertEquals("立即重新开始任务", d.downloadBtn.getText().toString());
        h.run("tap download_btn", "wait 800");
        assertEquals("任务已超时", dialogText());
        assertTrue(d.presenter.model.bean.needRob());
    }

    @Test
    public void aReuploadWhoseTimeRunsOutClosesOnItsMessageWithNoGrabMade() throws Exception {
        h.run("run com.obrevel.sdk.my_task.MyTaskActivity start", "wait 800", "tapText 截图赚2", "wait 800", "clock 610000");
        DrareBexDetailsActivity d = (DrareBexDetailsActivity) h.host.top();
        assertEquals("任务已超时", dialogText());
        h.run("tapText 知道了");
        assertTrue(d.isFinishing());
    }

    @Test
    public void grabbedDownloadTaskDownloadsInstallsAndOpensTheApp() throws Exception {
        DrareBexDetailsActivity d = details("s2001");
        h.run("back", "tap download_btn", "wait 300");
        assertTrue(d.presenter.model.bean.isGoingStatus());
        assertEquals("请用新手机号注册", dialogText());
        h.run("wait 2500");
        assertTrue(h.output(), h.output().contains("[host] installed com.example.jietu"));
        assertEquals(100, d.downloadProgress.getProgress());
        h.run("tap btn_confirm", "back", "tap download_btn", "wait 300");
        assertTrue(h.output().contains("[host] opened app com.example.jietu"));
        assertTrue(d.presenter.model.bean.haveLaunchedApp());
        assertTrue(received("/app/task/downloadStart task_id=s2001&from=screenshot_task&type=3"));
    }

    @Test
    public void urlTaskOpensItsPageAndTheSignThereShowsTheReward() throws Exception {
        details("s2004");
        h.run("tap download_btn", "wait 800");
        assertTrue(h.host.top() instanceof MyWebview);
        h.run("clock 31000", "wait 800", "back", "wait 300");
        assertTrue(received("/app/screenshot/signByUrl task_id=s2004"));
        assertEquals("任务完成,您已获得+0.20元奖励", dialogText());
    }

    @Test
    public void qrCodeTaskShowsTheCodeAndCopiesTheAccount() throws Exception {
        details("s2005");
        h.run("back", "tap download_btn", "wait 800");
        TextView account = ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_account);
        assertEquals("也可复制“jietuzhuan”并打开微信搜索关注", account.getText().toString());
        h.run("tap btn_copy");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAppTaskIsTimedWhileOnTopThenSigned() throws Exception {
        h.run("install com.example.shiwan");
        details("s2006");
        h.run("tap download_btn", "wait 800", "clock 3000");
        assertTrue(h.output().contains("started service com.obrevel.sdk.service.GetTopTaskService"));
        assertFalse(received("/app/screenshot/signByOpenApp"));
        h.run("clock 3000", "wait 800", "back", "wait 300");
        assertTrue(received("/app/screenshot/signByOpenApp task_id=s2006"));
        assertEquals("任务完成,您已获得+0.60元奖励", dialogText());
    }

    @Test
    public void uploadWantsEveryPictureAndAGoodMobileThenSubmits() throws Exception {
        DrareBexDetailsActivity d = details("s2001");
        h.run("back", "tap download_btn", "wait 2500", "tap btn_confirm", "back", "tap download_btn", "back",
                "tap iv_chosen", "result -1 " + PICTURES + "logo.png",
                "type et_game_account jt_007", "type et_mobile_id 13800138000", "tap btn_upload_screenshot");
        assertEquals("请选择完截图后再上传", ShadowToast.getTextOfLatestToast());
        h.run("tap iv_chosen 1", "result -1 " + PICTURES + "entry.png", "type et_mobile_id 1380013800", "tap btn_upload_screenshot");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // an app installed from another platform blocks the submit
        d.presenter.model.bean.mine = 0;
        Dialog before = ShadowDialog.getLatestDialog();
        h.run("type et_mobile_id 13800138000", "tap btn_upload_screenshot");
        assertEquals("您之前已通过其他平台安装此应用，无法开始任务", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
        d.presenter.model.bean.mine = 1;
        h.run("type et_mobile_id 13800138000", "tap btn_upload_screenshot", "tap btn_confirm", "wait 1200");
        String sent = ObrevelServer.received.get(ObrevelServer.received.size() - 1);
        assertTrue(sent, sent.startsWith("/app/screenshot/submit") && sent.contains("mobile=13800138000") && sent.contains("game_account=jt_007")
                && sent.contains("1=<file") && sent.contains("2=<file"));
        // the reward dialog: under review, when
        h.run("tapText 提交成功", "tapText 将在预计24小时内审核", "tapText 继续赚钱");
        assertTrue(d.isFinishing());
    }

    @Test
    public void menuReportsAnErrorOpensCustomerServiceAndGivesUp() throws Exception {
        DrareBexDetailsActivity d = details("s2005");
        h.run("back", "tap download_btn", "wait 800", "tap btn_close", "tap layout_error", "tap btn_confirm");
        assertEquals("请选择错误选项", ShadowToast.getTextOfLatestToast());
        h.run("tap radio_btn_3", "tap btn_confirm", "wait 800");
        assertTrue(received("/app/screenshot/reportError reason=%E4%BB%BB%E5%8A%A1%E4%B8%8B%E8%BD%BD"));
        assertEquals(View.GONE, d.errorLayout.getVisibility());
        h.run("tap btn_cancel", "tap btn_head_layout_right", "tap btn_contact_official");
        assertTrue(h.output().contains("opened com.obrevel.sdk.customer_service.CustomerServiceWebview"));
        h.run("back", "tap btn_head_layout_right", "tap btn_abandon", "tapText 放弃", "wait 800");
        assertTrue(received("/app/screenshot/giveUp task_id=s2005"));
        assertTrue(d.isFinishing());
    }
}
