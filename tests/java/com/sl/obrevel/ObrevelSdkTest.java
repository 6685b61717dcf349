package com.sl.obrevel;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.daily_sign.CylaTiaActivity;
import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.ToastHelper;
import app.sdk.home.task.ResultHolder;
import app.task.adapter.MyTaskLoader;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ObrevelSdkTest {
    static final String GRANT = "grant android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE "
            + "android.permission.READ_EXTERNAL_STORAGE android.permission.INTERNET";

    HostTestSupport h;

    @Before
    public void fresh() throws Exception {
        // the SDK's state is static; each test starts as a freshly started app
        ToastHelper.context = null;
        ToastHelper.config = null;
        ResultHolder.result = null;
        ObrevelServer.start();
        h = new HostTestSupport();
    }

    @After
    public void clear() {
        System.clearProperty("obrevel.finished");
    }

    SDKHomeActivity launchHome() throws Exception {
        h.run("call obrevel init [\"u-125\"]", "call obrevel launch [\"5001\",\"\"]", GRANT, "wait 1200");
        return (SDKHomeActivity) h.host.top();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void launchOpensTheHomeScreenFilledFromThePlatform() throws Exception {
        SDKHomeActivity home = launchHome();
        assertEquals(3, home.answerAdapter.getItemCount());
        assertEquals(4, home.myTaskAdapter.getItemCount());
        assertEquals(View.VISIBLE, home.successLayout.getVisibility());
        // a request still under way from the test before may land first: look for the home request
        assertTrue(ObrevelServer.received.toString(), java.util.List.copyOf(ObrevelServer.received).stream().anyMatch(r -> r.startsWith("/app/channel/home app_id=u-125&user_id=u-125")));

        // a page id other than 5001, or a context that is no Activity, opens nothing
        h.run("back", "back", "call obrevel launch [\"5002\",\"\"]", "context app", "call obrevel launch [\"5001\",\"\"]");
        assertTrue(h.host.top() instanceof io.dcloud.host.HostActivity);
        // gotoNativePage inits with its own id and opens the home page
        h.run("context activity", "call obrevel gotoNativePage []", GRANT, "wait 1200");
        assertTrue(h.host.top() instanceof SDKHomeActivity);
        assertTrue(ObrevelServer.received.get(ObrevelServer.received.size() - 1).contains("app_id=125&user_id=125"));
    }

    @Test
    public void disableSectionCutsWhatMyTasksShowAndIsKept() throws Exception {
        h.run("call obrevel init [\"u-125\"]", "call obrevel disableSection [1]");
        MyTaskLoader loader = new MyTaskLoader();
        assertTrue(loader.loadMyTasks().success());
        assertNull(loader.taskModel.task_list);
        assertTrue(loader.taskModel.haveCplTask() && loader.taskModel.haveRecommendTask());

        h.run("call obrevel disableSection [2]");
        // a new SdkContext reads the section back from the preferences
        ToastHelper.context = null;
        h.run("call obrevel init [\"u-125\"]");
        loader.loadMyTasks();
        assertTrue(loader.taskModel.haveAnswerTask());
        assertNull(loader.taskModel.cpl_list);
        assertNull(loader.taskModel.recommend_list);
    }

    @Test
    public void homeTabsCategoriesCountdownsAndRetry() throws Exception {
        System.setProperty("obrevel.base_url", "http://127.0.0.1:9/");
        h.run("call obrevel init [\"u-125\"]", "call obrevel launch [\"5001\",\"\"]", GRANT, "wait 1200");
        SDKHomeActivity home = (SDKHomeActivity) h.host.top();
        assertEquals(View.VISIBLE, home.netErrLayout.getVisibility());
        ObrevelServer.start();
        h.run("tap fail_btn", "wait 1200", "back");
        assertEquals(View.VISIBLE, home.successLayout.getVisibility());

        // both kinds of tasks: tabs show, the answer tasks first
        assertEquals(View.VISIBLE, home.tabsLayout.getVisibility());
        assertEquals(View.VISIBLE, home.taskRecycler.getVisibility());
        h.run("tap btn_cpl_task");
        assertEquals(View.VISIBLE, home.cplLayout.getVisibility());
        assertEquals(2, home.categoryContainer.getChildCount());
        assertTrue(home.categoryContainer.getChildAt(0).isSelected());
        h.run("tap btn_cpl_task", "tapText 新游", "clock 100");
        assertTrue(home.categoryContainer.getChildAt(1).isSelected());
        assertFalse(home.categoryContainer.getChildAt(0).isSelected());

        // the ongoing task counts down; the one without time shows its sign reward
        TextView first = home.myTaskRecycler.getChildAt(0).findViewById(R.id.tv_countdown);
        assertEquals("01:02:05", first.getText().toString());
        h.run("clock 2000");
        assertEquals("01:02:03", first.getText().toString());
        assertEquals("明日+0.5", ((TextView) home.myTaskRecycler.getChildAt(1).findViewById(R.id.tv_countdown)).getText().toString());

        // rows open their task's screen
        h.run("tapText 星际消除");
        assertEquals("c3003", h.host.top().getIntent().getStringExtra("id"));
        h.run("back", "tapText 截图赚2");
        assertEquals("s2002", h.host.top().getIntent().getStringExtra("id"));
        assertEquals("1", h.host.top().getIntent().getStringExtra("reUpload"));
    }

    @Test
    public void noviceDialogShowsOnceExchangesAndClaims() throws Exception {
        SDKHomeActivity home = launchHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.symbol_complete).getVisibility());
        String shown = dialogText(R.id.tv_app_title);
        h.run("tap btn_exchange");
        assertNotEquals(shown, dialogText(R.id.tv_app_title));
        h.run("back");
        assertFalse(dialog.isShowing());

        // shown once: the next visit does not open it by itself
        h.run("back", "call obrevel launch [\"5001\",\"\"]", "wait 1200");
        assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange) != null);

        // with its task done, the slide entry's dialog claims the reward, once
        System.setProperty("obrevel.finished", "q1001");
        h.run("back", "call obrevel launch [\"5001\",\"\"]", "wait 1200", "tap slide_view");
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.symbol_complete).getVisibility());
        h.run("tap btn_confirm", "wait 800");
        assertEquals("0.30元", dialogText(R.id.tv_reward));
        assertTrue(ObrevelServer.received.toString().contains("/app/channel/noviceReward task_id=q1001"));
        h.run("tap tv_reward");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home = (SDKHomeActivity) h.host.top();
        h.run("back", "call obrevel launch [\"5001\",\"\"]", "wait 1200");
        assertEquals(View.GONE, ((SDKHomeActivity) h.host.top()).slideView.getVisibility());
    }

    @Test
    public void guidesShowUntilTappedThroughOnce() throws Exception {
        SDKHomeActivity home = launchHome();
        // closing the novice dialog leads to the daily sign guide over the float entry
        h.run("back", "clock 600");
        PartTransparentLayout guide = home.partTransparentLayout;
        assertEquals(View.VISIBLE, guide.getVisibility());
        PartTransparentLayout.ClickArea area = guide.clickAreas.get(0);
        // a tap beside the picture does nothing; on it, the entry opens and the guide is done
        touch(guide, area.rect.right + 5, area.rect.bottom + 5);
        assertEquals(View.VISIBLE, guide.getVisibility());
        touch(guide, area.rect.centerX(), area.rect.centerY());
        h.run("wait 500");
        assertTrue(h.host.top() instanceof CylaTiaActivity);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("sdk_home_daily_sign_guide", false));
        h.run("back", "back", "call obrevel launch [\"5001\",\"\"]", "wait 1200", "clock 600");
        assertEquals(View.GONE, ((SDKHomeActivity) h.host.top()).partTransparentLayout.getVisibility());
    }

    @Test
    public void dailySignSignsInOpensTheBoxOnce() throws Exception {
        launchHome();
        h.run("back", "tap float_view", "wait 800");
        CylaTiaActivity sign = (CylaTiaActivity) h.host.top();
        assertEquals("已连续签到3天", text(sign, R.id.tv_sign_days));
        assertTrue(sign.daysContainer.getChildAt(2).isSelected());
        assertFalse(sign.daysContainer.getChildAt(3).isSelected());
        h.run("tap btn_open_box", "wait 800");
        assertEquals("恭喜获得0.50元", dialogText(R.id.tv_title));
        h.run("tapText 我知道了", "wait 800");
        assertEquals("宝箱已开启", text(sign, R.id.btn_open_box));
        assertFalse(sign.boxButton.isEnabled());
        sign.presenter.openBox();
        h.run("wait 800");
        assertEquals("今日宝箱已开启", ShadowToast.getTextOfLatestToast());
        // signing in again the same day keeps the count
        h.run("back", "tap float_view", "wait 800");
        assertEquals("已连续签到3天", text(h.host.top(), R.id.tv_sign_days));
    }

    @Test
    public void listCallsAnswerTheirOnResult() throws Exception {
        final List<String> got = new ArrayList<>();
        OnResult result = new OnResult() {
            @Override
            public void onSuccessObject(Object obj) {
                got.add("ok " + obj);
            }

            @Override
            public void onFail(String msg) {
                got.add("fail " + msg);
            }
        };
        ResultHolder holder = new ResultHolder();
        holder.getCpaList(result);
        h.run("wait 100");
        assertEquals("fail 初始化异常 请确认是否调用init方法", got.get(0));

        h.run("call obrevel init [\"u-125\"]");
        holder.getCpaList(result);
        holder.getCplList(result);
        holder.getSingleCpl(result);
        holder.getCpaListOngoing(result);
        holder.getCplListOngoing(result);
        for (int i = 0; i < 100 && got.size() < 6; i++) {
            h.run("wait 100");
        }
        assertEquals(got.toString(), 6, got.size());
        boolean filtered = false, unfiltered = false;
        for (String s : got.subList(1, got.size())) {
            assertTrue(s, s.startsWith("ok "));
            filtered |= s.contains("p4003") && !s.contains("p4002");
            unfiltered |= s.contains("p4002");
        }
        // the CPA list leaves out another app's task whose app is installed; one's own stays
        assertTrue(got.toString(), filtered && unfiltered);
        assertEquals("ob-7001", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("obrevel_sdk_id", null));

        System.setProperty("obrevel.base_url", "http://127.0.0.1:9/");
        holder.getCplListOngoing(result);
        for (int i = 0; i < 100 && got.size() < 7; i++) {
            h.run("wait 100");
        }
        assertTrue(got.get(got.size() - 1), got.get(got.size() - 1).startsWith("fail fail:"));
    }
}
