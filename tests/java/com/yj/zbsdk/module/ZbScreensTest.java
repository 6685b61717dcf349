package com.yj.zbsdk.module;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.module.zb.ZB_MyCollectActivity;
import com.yj.zbsdk.module.zb.ZB_MyWaitDisposeActivity;
import com.yj.zbsdk.module.zb.ZB_SystemInformActivity;
import com.yj.zbsdk.view.NineRecylerView;

import io.dcloud.host.HostTestSupport;
import platform.zbsdk.ZbServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZbScreensTest {
    private HostTestSupport h;

    @Before
    public void signIn() throws Exception {
        ZbServer.start();
        h = new HostTestSupport().run("call BbtModule initBbt [\"zb20240611\",\"sk-demo-5b7e-2c91\",\"u1001\",true]");
        until(() -> !ConfigManager.getInstance().getToken().isEmpty());
    }

    /** Lets time pass (at most 10 s) until the condition holds. */
    private void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            h.host.waitFor(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) h.host.top().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) h.host.top().findViewById(id)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    @Test
    public void feedbackPicksAnImageIntoTheGrid() throws Exception {
        h.run("open com.yj.zbsdk.module.FeedbackActivity", "type etReason 没有审核", "tapText +",
                "result -1 content://media/external/images/media/7");
        NineRecylerView grid = h.host.top().findViewById(R.id.mNineRecylerView);
        until(() -> grid.getDatas().size() == 1);
        assertEquals("content://media/external/images/media/7", grid.getDatas().get(0).getUrl());
        assertEquals("4/100", text(R.id.tv_tips));
    }

    @Test
    public void rankShowsThePodiumMyPlaceAndTheLastPeriod() throws Exception {
        h.run("open com.yj.zbsdk.module.RankCurrentActivity");
        until(() -> count(R.id.mRecyclerView) == 2);
        assertEquals("本周任务榜", text(R.id.tv_project));
        assertEquals("我的活动ID：u1001", text(R.id.tv_my_id));
        assertEquals("ID: u2001", text(R.id.tv_id1));
        assertEquals("ID: u2003", text(R.id.tv_id3));
        // places 4 and 5 below the podium; the user is among them, so no row of their own is added
        assertEquals(2, count(R.id.mRecyclerView));
        h.run("tap fl_last");
        assertEquals(RankLastActivity.class, h.host.top().getClass());
        until(() -> count(R.id.mRecyclerView) == 2);
        assertEquals("上周任务榜", text(R.id.tv_project));
        assertEquals("我的排名：2", text(R.id.tv_my_rank));
    }

    @Test
    public void rankPutsMyOwnRowFirstWhenIAmNotOnTheBoard() throws Exception {
        String before = ConfigManager.getInstance().getToken();
        h.run("call BbtModule initBbt [\"zb20240611\",\"sk-demo-5b7e-2c91\",\"u7007\",true]");
        until(() -> !ConfigManager.getInstance().getToken().isEmpty() && !ConfigManager.getInstance().getToken().equals(before));
        h.run("open com.yj.zbsdk.module.RankCurrentActivity");
        until(() -> count(R.id.mRecyclerView) == 3);
        RecyclerView list = h.host.top().findViewById(R.id.mRecyclerView);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("ID: u7007", ((TextView) first.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("未上榜", ((TextView) first.findViewById(R.id.tv_task_num)).getText().toString());
    }

    @Test
    public void myAttentionRefreshesLoadsMoreAndOpensAUser() throws Exception {
        h.run("open com.yj.zbsdk.module.zb.ZB_MyAttentionActivity", "clock 1000");
        until(() -> count(R.id.mRecyclerView) == 15);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = h.host.top().findViewById(R.id.mRefreshLayout);
        // the first page fills the screen: pushing the list up past its end asks for page 2 and
        // adds its rows; the last page ends the loading
        h.run("clock 1000", "drag mRecyclerView 0 -1500", "clock 1000");
        until(() -> count(R.id.mRecyclerView) == 17);
        assertTrue(ZbServer.received().stream().anyMatch(r -> r.startsWith("/api/user/attention ") && r.contains("\"page\":\"2\"")));
        h.run("clock 1000", "drag mRecyclerView 0 -300", "clock 1000");
        assertTrue(refresh.getState() != com.scwang.smart.refresh.layout.constant.RefreshState.Loading);
        h.run("tapText 北北");
        assertTrue(h.output().contains("/h5/user/u2007"));
    }

    @Test
    public void myFansRefreshShowsTheFollowers() throws Exception {
        h.run("open com.yj.zbsdk.module.zb.ZB_MyFansActivity", "clock 1000");
        until(() -> count(R.id.mRecyclerView) == 2);
        h.run("tapText 豆豆");
        assertTrue(h.output().contains("/h5/user/u3002"));
    }

    @Test
    public void myCollectShowsTheCachedTasks() throws Exception {
        h.run("open com.yj.zbsdk.module.zb.ZB_MyCollectActivity");
        assertEquals(0, count(R.id.mRecyclerView));
        h.run("back", "file cache/myCollect [{\"id\":1,\"title\":\"关注店铺并截图\",\"price\":\"0.80\"}]",
                "open com.yj.zbsdk.module.zb.ZB_MyCollectActivity");
        assertEquals(1, count(R.id.mRecyclerView));
    }

    @Test
    public void waitDisposeCountsAndEachRowOpensItsList() throws Exception {
        h.run("open com.yj.zbsdk.module.zb.ZB_MyWaitDisposeActivity");
        until(() -> !text(R.id.tv_system_message).isEmpty());
        // u1001 has one rejected order; the platform counts 12 reviews, no complaints, 3 and 120 messages
        assertEquals("你有1条待处理的接单任务", text(R.id.tv_my_order));
        assertEquals("你有12条待处理的审核任务", text(R.id.tv_my_audit));
        assertEquals("你没有待处理的投诉维权", text(R.id.tv_my_complaint));
        assertEquals("3", text(R.id.tv_my_message_red));
        assertEquals("你有99+条待处理的未读通知", text(R.id.tv_system_message));
        assertEquals("99", text(R.id.tv_system_message_red));
        h.run("tap ll_my_order");
        assertTrue(h.output().contains("/h5/order/list?token="));
        h.run("back", "tap ll_complaint");
        assertTrue(h.output().contains("/h5/complaint/list?token="));
        h.run("back", "tap ll_my_message");
        assertEquals(ZB_SystemInformActivity.class, h.host.top().getClass());
    }

    @Test
    public void systemInformTabsAndRedDots() throws Exception {
        h.run("open com.yj.zbsdk.module.zb.ZB_SystemInformActivity");
        Activity a = h.host.top();
        until(() -> a.findViewById(R.id.iv_tab_red1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iv_tab_red2).getVisibility());
        ViewPager pager = a.findViewById(R.id.viewpager);
        h.run("tap tv_title2");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.line1).getVisibility());
        // swiping back to the first tab clears its red dot
        pager.setCurrentItem(0);
        h.run("wait 50");
        assertEquals(View.GONE, a.findViewById(R.id.iv_tab_red1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line1).getVisibility());
    }

    @Test
    public void earnCourseTabsAndImageViewerPages() throws Exception {
        h.run("open com.yj.zbsdk.module.EarnCourseActivity", "tap view2");
        assertEquals(View.GONE, h.host.top().findViewById(R.id.iv_bg2).getVisibility());
        assertEquals(View.VISIBLE, h.host.top().findViewById(R.id.iv_bg3).getVisibility());
        h.run("back", "open com.yj.zbsdk.module.ImageViewerActivity {\"data\":[\"a\",\"b\",\"c\"],\"step_desc\":\"截图\"}");
        Activity a = h.host.top();
        assertEquals("1", text(R.id.tv_current_page));
        assertEquals("3", text(R.id.tv_sum_page));
        assertEquals(View.GONE, a.findViewById(R.id.iv_left).getVisibility());
        h.run("tap iv_right", "tap iv_right");
        assertEquals("3", text(R.id.tv_current_page));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_right).getVisibility());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2", text(R.id.tv_current_page));
    }

    @Test
    public void imageViewerWithOneImageShowsNoArrows() throws Exception {
        h.run("open com.yj.zbsdk.module.ImageViewerActivity1 {\"data\":[\"a\"],\"step_desc\":\"截图\"}");
        assertEquals("1", text(R.id.tv_sum_page));
        assertEquals(View.GONE, h.host.top().findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.GONE, h.host.top().findViewById(R.id.iv_right).getVisibility());
    }

    @Test
    public void feedbackGridIsFullAtSixAndDeletingBringsTheAddCellBack() throws Exception {
        h.run("open com.yj.zbsdk.module.FeedbackActivity");
        NineRecylerView grid = h.host.top().findViewById(R.id.mNineRecylerView);
        for (int i = 1; i <= 6; i++) {
            h.run("tapText +", "result -1 content://media/external/images/media/" + i);
            int n = i;
            until(() -> grid.getDatas().size() == n);
        }
        // six images fill the grid: the add cell is gone
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("content://media/external/images/media/6", grid.getDatas().get(0).getUrl());
        h.run("tap item_del 0");
        assertEquals(5, grid.getDatas().size());
        assertEquals(6, grid.getAdapter().getItemCount());
        // a picker that was left without a pick adds nothing
        h.run("tapText +", "result 0");
        h.run("wait 100");
        assertEquals(5, grid.getDatas().size());
    }
}
