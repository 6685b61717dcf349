package com.obrevel.sdk.question_task;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.home_page.SDKHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastHelper;
import app.questiontask.ui.AnswerResponseTask;
import app.questiontask.ui.AnswerSubmitCallback;
import app.questiontask.ui.QuestionTaskItemView;
import app.sdk.home.task.ResultHolder;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionTaskTest {
    HostTestSupport h;

    @Before
    public void fresh() throws Exception {
        ToastHelper.context = null;
        ToastHelper.config = null;
        ResultHolder.result = null;
        ObrevelServer.start();
        h = new HostTestSupport();
    }

    /** From the home screen (past its first-visit dialogs) to the named task's screen. */
    QuestionTaskDetailActivity open(String name) throws Exception {
        h.run("call obrevel init [\"u-125\"]", "call obrevel launch [\"5001\",\"\"]",
                "grant android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE "
                        + "android.permission.READ_EXTERNAL_STORAGE android.permission.INTERNET");
        final SDKHomeActivity home = (SDKHomeActivity) h.host.top();
        until(() -> home.answerAdapter != null && home.answerAdapter.getItemCount() > 0);
        h.run("wait 300", "back", "clock 600", "back", "clock 1000", "tapText " + name);
        final QuestionTaskDetailActivity a = (QuestionTaskDetailActivity) h.host.top();
        until(() -> a.successLayout.getVisibility() == View.VISIBLE);
        h.run("clock 300");
        return a;
    }

    /** Lets real time pass until the platform's answer has arrived. */
    void until(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            h.run("wait 100");
        }
        assertTrue(done.getAsBoolean());
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** A finger on the guide's button. */
    void tapGuide() throws Exception {
        PartTransparentLayout guide = ((QuestionTaskDetailActivity) h.host.top()).questionView.guideLayout;
        RectF r = guide.clickAreas.get(0).rect;
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        h.run("wait 1500", "clock 300");
    }

    /**
     * Grabs through the guide's button, installs and opens the task's app, and comes back from it
     * once the screen has reloaded the task.
     */
    void grabAndOpen(String pkg) throws Exception {
        tapGuide();
        h.run("install " + pkg, "tap download_btn", "clock 300");
        final QuestionTaskItemView v = ((QuestionTaskDetailActivity) h.host.top()).questionView;
        final Object before = v.getTaskItem();
        h.run("back");
        until(() -> v.getTaskItem() != before);
        h.run("clock 300");
    }

    @Test
    public void opensFromTheAnswerTabWithQuestionsAndProgress() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        assertEquals("q1001", a.getQuestionTaskId());
        assertTrue(ObrevelServer.received.toString().contains("/app/question/detail task_id=q1001"));
        assertEquals(View.VISIBLE, a.successLayout.getVisibility());
        assertEquals("问题:应用首页顶部写的是哪个词？", ((TextView) a.findViewById(R.id.question_title)).getText().toString());
        assertEquals(3, ((android.view.ViewGroup) a.findViewById(R.id.answers_lay)).getChildCount());
        assertEquals(View.VISIBLE, a.questionView.questionProgressBar.getVisibility());
        assertEquals(2, a.questionView.questionProgressBar.progressContainer.getChildCount());
    }

    @Test
    public void grabsThenInstallsAndOpensTheApp() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        // before it is taken a tap on an answer grabs rather than answers
        h.run("tapText 星球", "wait 1500", "clock 300");
        assertTrue(ObrevelServer.received.toString().contains("/app/question/grab task_id=q1001"));
        assertFalse(ObrevelServer.received.toString().contains("/app/question/answer"));
        assertTrue(a.questionView.getTaskItem().isDoing());
        assertFalse(a.questionView.getTaskItem().haveLaunchedApp());
        h.run("clock 6000", "tapText 我知道了", "install com.example.answerplanet", "tap download_btn", "clock 300");
        assertTrue(h.output(), h.output().contains("[host] opened app com.example.answerplanet"));
        assertTrue(a.questionView.getTaskItem().haveLaunchedApp());
    }

    @Test
    public void wrongAnswerCostsAChanceRightAnswersPay() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        grabAndOpen("com.example.answerplanet");
        h.run("tapText 星球", "wait 1500", "clock 300");
        assertEquals("（你还剩1次答题机会！）", dialogText(R.id.chance_times_tv));
        h.run("tapText 重新答题", "tapText 答题", "wait 1500", "clock 300");
        assertEquals(1, a.questionView.getTaskItem().currentQuestion);
        assertEquals("问题:应用的主色是什么？", ((TextView) a.findViewById(R.id.question_title)).getText().toString());
        h.run("tapText 橙色", "wait 1500", "clock 300");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(ObrevelServer.received.toString().contains("answer=21&task_id=q1001&qid=2"));
        // the reward dialog's dismissal closes the screen
        h.run("tapText 继续赚钱");
        assertTrue(a.isFinishing());
    }

    @Test
    public void fillInAnswerIsCheckedByThePlatform() throws Exception {
        QuestionTaskDetailActivity a = open("看图识字");
        grabAndOpen("com.example.pictureword");
        h.run("type et_answer 错字", "tap btn_filling_question_submit", "wait 1500", "clock 300");
        // one chance only: a wrong answer ends the task without reward
        assertTrue(ObrevelServer.received.toString().contains("/app/question/answer answer=%E9%94%99%E5%AD%97&task_id=q1003"));
        assertFalse(a.isFinishing());
        assertEquals("答题失败,无法获取奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void signTaskIsGrabbedThenSignedByPlayingItsApp() throws Exception {
        final QuestionTaskDetailActivity a = open("天天签");
        assertNull(a.questionView);
        // not taken today: its request shows, and the button grabs it, then opens the app
        assertEquals(View.VISIBLE, a.signTaskView.operationRequestLayout.getVisibility());
        h.run("install com.example.daysign", "tap download_btn");
        until(() -> h.output().contains("[host] opened app com.example.daysign"));
        assertTrue(ObrevelServer.received.toString().contains("/app/question/grab task_id=q1002"));
        // a minute played in the app signs the day; back from it the screen shows today signed
        h.run("clock 61000");
        until(() -> ObrevelServer.received.toString().contains("/app/screenshot/signByOpenApp task_id=q1002"));
        h.run("wait 300", "back");
        until(() -> a.signTaskView.getTaskItem().isFinishedToday());
        Stage today = (Stage) a.signTaskView.timelineList.getAdapter().getItem(1);
        assertEquals("第2天 今日已签", today.title);
        assertEquals(1, today.status);
        assertEquals("任务总奖励0.50元", a.signTaskView.totalRewardView.getText().toString());
        assertFalse(a.signTaskView.downloadButton.isEnabled());
        // sold out and timed out grabs say so
        Bundle timedOut = new Bundle();
        timedOut.putString("ISSUCCESS", "407");
        a.signTaskView.handleResult(timedOut);
        assertEquals("该任务已超时", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title)).getText().toString());
        Bundle soldOut = new Bundle();
        soldOut.putString("ISSUCCESS", "402");
        a.signTaskView.handleResult(soldOut);
        assertEquals("目前任务份数已抢完，您可稍后再来看看", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title)).getText().toString());
    }

    @Test
    public void guidesAndTheInstallGuideOncePerDay() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        QuestionTaskItemView v = a.questionView;
        assertTrue(QuestionTaskItemView.isGuideShowing(v));
        tapGuide();
        assertTrue(ObrevelServer.received.toString().contains("/app/question/grab task_id=q1001"));
        assertFalse(QuestionTaskItemView.isGuideShowing(v));
        Dialog guide = v.installGuideDialog;
        assertTrue(guide.isShowing());
        assertFalse(guide.findViewById(R.id.btn_confirm).isEnabled());
        h.run("clock 6000", "tapText 我知道了");
        assertFalse(guide.isShowing());
        // the same day it shows no more
        v.showInstallGuide();
        assertNull(v.installGuideDialog);
        // an answer tapped before the app is on the device says where the answer is
        h.run("tapText 星球", "clock 300");
        assertEquals("答案在答题星球里,安装打开应用再答题", ShadowToast.getTextOfLatestToast());
        // the answer guide lights the button; its tap opens the app
        v.postAnswerGuide();
        h.run("clock 300", "install com.example.answerplanet");
        assertTrue(QuestionTaskItemView.isGuideShowing(v));
        assertEquals(1, v.guideLayout.clickAreas.size());
        tapGuide();
        assertFalse(QuestionTaskItemView.isGuideShowing(v));
        assertTrue(v.getTaskItem().haveLaunchedApp());
    }

    @Test
    public void grabRepliesOtherThanTakenGetTheirOwnPaths() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        QuestionTaskItemView v = a.questionView;
        String[][] cases = {{"407", "该任务已超时"}, {"401", "哎呀，这个任务已被抢完，看看其他任务吧！"},
                {"402", "哎呀，该时段这个任务已被抢完，看看其他任务吧！"}};
        for (String[] c : cases) {
            Bundle b = new Bundle();
            b.putString("ISSUCCESS", c[0]);
            v.handleResponse(b);
            assertEquals(c[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title)).getText().toString());
        }
        Bundle other = new Bundle();
        other.putString("ISSUCCESS", "-1");
        v.handleResponse(other);
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
        assertFalse(v.getTaskItem().isDoing());
    }

    @Test
    public void answerRepliesTimeoutNetworkAndUnknownCodes() throws Exception {
        QuestionTaskDetailActivity a = open("答题星球");
        AnswerSubmitCallback cb = new AnswerSubmitCallback(a.questionView);
        Bundle timeout = new Bundle();
        timeout.putString("code", "407");
        cb.onResult(timeout);
        assertEquals("该任务已超时", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title)).getText().toString());
        Bundle net = new Bundle();
        net.putString("code", "800");
        cb.onResult(net);
        assertEquals("网络异常，稍后重试!", ShadowToast.getTextOfLatestToast());
        Bundle unknown = new Bundle();
        unknown.putString("code", "500");
        unknown.putString("msg", "维护中");
        cb.onResult(unknown);
        assertEquals("code: 500   维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void respBeanParcelsInTheCreatorsOrder() {
        List<Stage> stages = new ArrayList<>();
        Stage s = new Stage();
        s.title = "第1天";
        stages.add(s);
        Parcel p = Parcel.obtain();
        new QTaskRespBean(QTaskRespBean.RR, "0.30元", stages).writeToParcel(p, 0);
        p.setDataPosition(0);
        QTaskRespBean back = QTaskRespBean.CREATOR.createFromParcel(p);
        assertEquals(QTaskRespBean.RR, back.stage);
        assertEquals("0.30元", back.pending_reward);
        assertEquals("第1天", back.stages.get(0).title);
        p.recycle();
    }
}
