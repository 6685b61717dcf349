/*
 * Keeps the category selection in step with the list by syncing whenever the first visible row
 * changes.
 */
package app.sdk.home.task;

import android.widget.AbsListView;

import com.obrevel.sdk.home_page.SDKHomeActivity;

public class ScrollListener implements AbsListView.OnScrollListener {
    public final SDKHomeActivity activity;

    public ScrollListener(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks fire often, and comparing with the stored offset limits syncing to real
        // row changes; scrolling within row 3 does nothing until row 4 becomes the first visible
        // row.
        if (activity.scrollOffset != firstVisibleItem) {
            activity.scrollOffset = firstVisibleItem;
            activity.syncCategorySelection();
        }
    }
}
