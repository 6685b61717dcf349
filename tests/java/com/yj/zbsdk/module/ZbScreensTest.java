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
        if (!done.getAsBoolean()) System.out.println(h.output());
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
}
