/*
 * Supplies a fixed list of fragment instances to a ViewPager2. The page count is the list size,
 * and each position returns the stored fragment; the list is its own copy of the caller's
 * references.
 */
package app.task;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorridor.gysdk.ui.activity.GYHistoryActivity;

import java.util.ArrayList;

public final class HistoryPagerAdapter extends FragmentStateAdapter {

    public final ArrayList fragments = new ArrayList();

    public HistoryPagerAdapter(GYHistoryActivity historyActivity, ArrayList fragments) {
        super(historyActivity);
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}
