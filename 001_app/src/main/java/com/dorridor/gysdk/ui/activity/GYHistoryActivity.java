/*
 * Shows the tasks the user took part in as four swipeable pages under a tab strip: one page lists
 * all tasks and the other three each list one review state. The base activity's hooks drive it.
 * preInit stores the host reference and setupTitle sets the heading. createContentView inflates
 * the layout, builds the four fragments in tab order and gives them to the pager. It then links
 * the tab strip through a mediator that asks configureTab for each tab's label. createContentView
 * inflates through host, so preInit must run first.
 */
package com.dorridor.gysdk.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dorridor.gysdk.R;

import java.util.ArrayList;

import app.base.AppBarActivity;
import app.imageutil.ConfigManager2;
import app.task.HistoryPagerAdapter;
import app.tasklist.FourStatusTaskFragment;
import app.tasklist.ThreeStatusTaskFragment;
import app.tasklist.TwoStatusTaskFragment;
import app.tasklist.UnfilteredTaskFragment;

/**
 *参与过的任务
 */
public class GYHistoryActivity extends AppBarActivity {
    /**
     * Does nothing when no title view is passed in.
     */
    @Override
    public final void setupTitle(TextView tv) {
        if (tv != null) {
            tv.setText("参与过的");
        }
    }

    public GYHistoryActivity host;
    @Override
    public final void preInit() {
        host = this;
    }

    public LinearLayout tabContainer;

    // 各状态对应的任务列表Fragment
    public UnfilteredTaskFragment allTasksFragment;
    public TwoStatusTaskFragment pendingTasksFragment;
    public ThreeStatusTaskFragment passedTasksFragment;
    public FourStatusTaskFragment rejectedTasksFragment;
    @Override
    public final View createContentView(RelativeLayout rootView) {
        // 1. 加载ViewPager2+TabLayout布局
        tabContainer = (LinearLayout) LayoutInflater.from(host).inflate(R.layout.gy_activity_history, rootView, false);

        var viewPager = (ViewPager2) tabContainer.findViewById(R.id.view_pager);

        // 2. 创建Fragment实例
        allTasksFragment = new UnfilteredTaskFragment();
        pendingTasksFragment = new TwoStatusTaskFragment();
        passedTasksFragment = new ThreeStatusTaskFragment();
        rejectedTasksFragment = new FourStatusTaskFragment();

        // 3. 配置ViewPager2适配器
        ArrayList fragments = new ArrayList<>(4);
        // Adding order is page order, and configureTab labels by the same index: 0 all, 1 pending
        // review, 2 passed, 3 not passed.
        fragments.add(allTasksFragment);
        fragments.add(pendingTasksFragment);
        fragments.add(passedTasksFragment);
        fragments.add(rejectedTasksFragment);
        var adapter = new HistoryPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // The pager keeps all four pages: a page taken off in a layout pass while its list still
        // waits for a layout (its answer came while it stood beside the shown tab) loses that
        // layout, as its SwipeRefreshLayout resets itself then, and would come back blank.
        viewPager.setOffscreenPageLimit(fragments.size());

        // 4. 配置TabLayout与ViewPager2的联动
        var tabLayout = (TabLayout) tabContainer.findViewById(R.id.tab_layout);
        // The mediator reads the pager's adapter when attached, so attach has to follow setAdapter
        // above.
        var tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                this::configureTab  // 设置Tab文本
        );
        tabLayoutMediator.attach();
        // The indicator color is read from ConfigManager2 each time this view is built.
        tabLayout.setSelectedTabIndicatorColor(ConfigManager2.getInstance().primaryColor);

        return tabContainer;
    }

    /**
     * 配置Tab文本
     */
    public final void configureTab(TabLayout.Tab tab, int position) {
        // Any position other than 0 to 3 gets an empty label.
        String tabText = switch (position) {
            case 0 -> "全部";
            case 1 -> "待审核";
            case 2 -> "已通过";
            case 3 -> "未通过";
            default -> "";
        };
        tab.setText(tabText);
    }
}
