package com.sl.obrevel;

import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_search.SearchCPLActivity;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;
import com.obrevel.sdk.my_task.MyTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.ToastHelper;
import app.sdk.home.task.ResultHolder;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The CPL details, feedback, search and my tasks screens against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObrevelCplTest {
    static final String HOME = "call obrevel launch [\"5001\",\"\"]";
    static final String GRANT = "grant android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE "
            + "android.permission.READ_EXTERNAL_STORAGE android.permission.INTERNET";
    HostTestSupport h;

    @Before
    public void fresh() throws Exception {
        ToastHelper.context = null;
        ToastHelper.config = null;
        ResultHolder.result = null;
        ObrevelServer.start();
        h = new HostTestSupport();
        h.run("call obrevel init [\"u-125\"]");
    }

    @Test
    public void myTasksTabsRowsAndDisabledSection() throws Exception {
        h.run("run com.obrevel.sdk.my_task.MyTaskActivity start", "wait 800");
        MyTaskActivity my = (MyTaskActivity) h.host.top();
        assertEquals(View.VISIBLE, my.tabsLayout.getVisibility());
        assertEquals(4, my.taskAdapter.getItemCount());
        // a long press on the user's ID shows the device's OAID
        android.preference.PreferenceManager.getDefaultSharedPreferences(my).edit().putString("obrevel_sdk_oaid", "oaid-125").apply();
        my.headRightText.performLongClick();
        assertEquals("oaid-125", ShadowToast.getTextOfLatestToast());
        h.run("tap btn_cpl_task");
        assertEquals(2, my.taskAdapter.getItemCount());
        // a failed task opens nothing; the game under way opens its details
        h.run("tapText 赛车王");
        assertTrue(h.host.top() == my);
        h.run("tapText 仙侠传");
        assertEquals("c3002", h.host.top().getIntent().getStringExtra("id"));

        h.run("back", "back", "call obrevel disableSection [1]", "run com.obrevel.sdk.my_task.MyTaskActivity start", "wait 800");
        my = (MyTaskActivity) h.host.top();
        assertEquals(View.GONE, my.tabsLayout.getVisibility());
        assertEquals(2, my.taskAdapter.getItemCount());
        assertEquals(View.VISIBLE, my.findViewById(R.id.layout_recommend).getVisibility());
    }

    CPLTaskDetailsActivity details(String id) throws Exception {
        h.run("run com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity start [\"" + id + "\"]", "wait 800");
        return (CPLTaskDetailsActivity) h.host.top();
    }

    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheTaskAndGrabbingPutsItUnderWay() throws Exception {
        CPLTaskDetailsActivity d = details("c3001");
        assertEquals("三国试玩", text(d, R.id.tv_name));
        assertEquals(3, d.rewardList.getAdapter().getItemCount());
        assertEquals(2, d.rankLayout.getChildCount());
        // a high return is offered while the first top-up is not done
        assertEquals("最高返利50% +30.00元", text(d, R.id.tv_reward));
        assertEquals(View.GONE, d.feedbackEntry.getVisibility());
        assertEquals("立即抢单", d.actionButton.getText().toString());

        h.run("tap btn_action", "wait 800");
        assertTrue(ObrevelServer.received.stream().anyMatch(r -> r.startsWith("/app/channel/checkQtyCpl task_id=c3001")));
        assertEquals("开始试玩", d.actionButton.getText().toString());
        assertEquals(View.VISIBLE, d.feedbackEntry.getVisibility());
        // the platform keeps the grab: the task comes back under way
        d = details("c3001");
        assertEquals("进行中", text(d, R.id.tv_state));
    }

    @Test
    public void aGrabTakesOneOfWhatRemainsAndIsInThatUsersTasksOnly() throws Exception {
        h.run(HOME, GRANT, "wait 1200", "back", "clock 600", "back", "tap btn_cpl_task", "tapText 剩12份", "wait 800",
                "tap btn_action", "wait 800", "back", "wait 800");
        // the home screen's row of the grabbed game counts one fewer left
        h.run("tapText 剩11份", "wait 800");
        assertEquals("c3001", h.host.top().getIntent().getStringExtra("id"));
        h.run("back", "wait 800", "tap btn_my_task", "wait 800", "tap btn_cpl_task");
        MyTaskActivity my = (MyTaskActivity) h.host.top();
        assertEquals(3, my.taskAdapter.getItemCount());
        assertEquals("c3001", my.taskAdapter.tasks.get(2).task_id);
        assertTrue(my.taskAdapter.tasks.get(2).isOngoingState());

        // another user has the platform's starting tasks, without the grab
        h.run("back", "back", "call obrevel init [\"u-126\"]", HOME, "wait 1200", "tap btn_my_task", "wait 800", "tap btn_cpl_task");
        assertEquals(2, ((MyTaskActivity) h.host.top()).taskAdapter.getItemCount());
    }

    @Test
    public void soldOutAndTimedOutTasksCannotBeGrabbed() throws Exception {
        CPLTaskDetailsActivity d = details("c3003");
        h.run("tap btn_action", "wait 800");
        assertEquals("任务已被抢完", ((android.widget.TextView) CPLTaskDetailsActivity.getDialog(d).findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals("立即抢单", d.actionButton.getText().toString());
        h.run("tap btn_confirm");
        assertTrue(d.isFinishing());

        d = details("c3004");
        h.run("tap btn_action", "wait 800");
        assertEquals("任务已超时", ((android.widget.TextView) CPLTaskDetailsActivity.getDialog(d).findViewById(R.id.tv_sub_title)).getText().toString());
        // the message's other button only closes it
        h.run("tap btn_cancel");
        assertFalse(d.isFinishing());
    }

    @Test
    public void theGrabbedGameIsDownloadedWithProgressInstalledAndThenOpened() throws Exception {
        app.download.manager.DownloadManager2.instance = null;
        app.download.manager.DownloadCenter.instance = null;
        CPLTaskDetailsActivity d = details("c3001");
        final java.util.List<String> shown = new java.util.ArrayList<>();
        d.progressText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(android.text.Editable s) {
                shown.add(s.toString());
            }
        });
        // the download's text is tapped as the action button is: grabbed, then the game downloads
        h.run("tap tv_progress");
        for (int i = 0; i < 50 && !h.output().contains("[host] installed com.example.sanguo"); i++) {
            h.run("wait 100");
        }
        assertTrue(h.output(), h.output().contains("[host] installed com.example.sanguo"));
        assertTrue(ObrevelServer.received.toString(), ObrevelServer.received.stream().anyMatch(r -> r.startsWith("/app/task/downloadStart task_id=c3001&from=screenshot_cpl_task")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("[1-9][0-9]?%")));
        assertEquals("安装赚钱", shown.get(shown.size() - 1));

        // the grab made the task the user's own on this screen: the button opens the installed game
        h.run("tap btn_action");
        assertTrue(h.output(), h.output().contains("[host] opened app com.example.sanguo"));
        assertTrue(d.presenter.api.task.have_launched_app);
    }

    @Test
    public void anInstalledGameUnderWayThatIsNotTheUsersOwnIsNotOpened() throws Exception {
        h.run("install com.example.sanguo");
        CPLTaskDetailsActivity d = details("c3001");
        // under way without a grab here; another task's status leaves this one as it is
        d.presenter.api.task.setStatusToGoing();
        app.download.manager.DownloadManager2.getInstance().notifyStatus("c3002", "1");
        h.run("tap btn_action");
        assertEquals("您之前已通过其他平台安装此应用，无法开始任务", ShadowToast.getTextOfLatestToast());
        assertFalse(h.output().contains("[host] opened app com.example.sanguo"));
    }

    @Test
    public void aTaskThePlatformDoesNotKnowShowsTheErrorView() throws Exception {
        CPLTaskDetailsActivity d = details("c9999");
        assertEquals(View.VISIBLE, d.netErrLayout.getVisibility());
        assertEquals(View.GONE, d.contentView.getVisibility());
    }

    @Test
    public void searchFindsGameTasksByNameFromTheHomeScreen() throws Exception {
        h.run(HOME, GRANT, "wait 1200", "back", "clock 600", "back", "tap btn_cpl_task", "tap layout_search");
        SearchCPLActivity search = (SearchCPLActivity) h.host.top();
        h.run("type et_search 热门", "tap btn_search");
        // a category's name is no task
        assertEquals(0, search.adapter.getCount());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        h.run("tapText 星际消除");
        assertEquals(1, search.adapter.getCount());
        assertEquals(View.GONE, search.emptyView.getVisibility());
        h.run("tap tv_name", "wait 800");
        assertEquals("c3003", h.host.top().getIntent().getStringExtra("id"));
    }

    CplFeedbackActivity feedback() throws Exception {
        details("c3002");
        h.run("tap btn_feedback", "grant android.permission.READ_EXTERNAL_STORAGE", "wait 800");
        return (CplFeedbackActivity) h.host.top();
    }

    @Test
    public void feedbackIsCheckedSentWithItsPictureAndThenWaitsForAReply() throws Exception {
        CplFeedbackActivity f = feedback();
        assertEquals("提交", f.submitButton.getText().toString());
        h.run("tap btn_submit");
        assertEquals("请填写游戏ID或游戏注册账号", ShadowToast.getTextOfLatestToast());
        h.run("type et_game_account xianxia_007", "tap btn_submit");
        assertEquals("请选择不同步内容", ShadowToast.getTextOfLatestToast());
        h.run("tap btn_reason2", "type et_more_info 充值未到账", "tap btn_submit");
        assertEquals("请选择完截图后再上传", ShadowToast.getTextOfLatestToast());
        h.run("tap iv_chosen", "result -1 file://" + System.getProperty("user.dir") + "/stubs/src/main/resources/platform/obrevel/logo.png",
                "tap iv_chosen");
        // the picked picture opens in the viewer as a local file
        assertEquals(ImageDetailActivity.TYPE_LOCAL, h.host.top().getIntent().getIntExtra("type", 0));
        h.run("back", "tap btn_submit", "wait 1000");
        String sent = ObrevelServer.received.get(ObrevelServer.received.size() - 1);
        assertTrue(sent, sent.startsWith("/app/channel/uploadCplFeedback {reason=1, game_account=xianxia_007, more_info=充值未到账, id=c3002"));
        assertTrue(sent, sent.contains("shot1=<file"));
        assertEquals("反馈已提交, 客服将在24小时内回复", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString());
        h.run("tap btn_confirm");
        assertTrue(f.isFinishing());

        // a second feedback waits for the reply to the first
        f = feedback();
        assertEquals("待回复", f.submitButton.getText().toString());
        assertFalse(f.submitButton.hasOnClickListeners());
        assertEquals("xianxia_007", f.gameAccountEdit.getText().toString());
        assertTrue(f.reason2Button.isSelected());
        // the picture handed in opens from the platform, the sample too
        h.run("clock 600", "wait 500", "tap iv_chosen");
        assertEquals(ImageDetailActivity.TYPE_NETWORK, h.host.top().getIntent().getIntExtra("type", 0));
        assertTrue(h.host.top().getIntent().getStringArrayListExtra("images").get(0).endsWith("/static/feedback_shot1.jpg"));
        h.run("back", "tap iv_sample");
        assertTrue(h.host.top() instanceof ImageDetailActivity);
    }
}
