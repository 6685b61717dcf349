/*
 * Holds one fixed query per instance; on click the text is written into the input first, then the
 * existing search button handler is triggered rather than a separate search path.
 */
package app.task.adapter2;

import android.view.View;

import com.obrevel.sdk.cpl_search.SearchCPLActivity;

// 点击搜索词后填入输入框并触发搜索
public class SearchClickListener implements View.OnClickListener{

    public final SearchCPLActivity activity;
    public final String query;

    public SearchClickListener(SearchCPLActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText(query);
        activity.searchButton.performClick();
    }
}
