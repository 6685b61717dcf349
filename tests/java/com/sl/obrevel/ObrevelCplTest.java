package com.sl.obrevel;

import android.view.View;

import com.obrevel.sdk.R;
import com.obrevel.sdk.my_task.MyTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.ToastHelper;
import app.sdk.home.task.ResultHolder;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The CPL details, feedback, search and my tasks screens against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObrevelCplTest {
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
}
