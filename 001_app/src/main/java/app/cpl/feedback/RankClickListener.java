/*
 * Click handler bound to one rank bean: each click forwards that stored rank to the detail
 * activity's showRank, so every instance shows the rank it was created with.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.DrareBexCplRankBean;

/**
 * 显示cpl 任务排名信息
 */
public class RankClickListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity activity;
    public final DrareBexCplRankBean rank;

    public RankClickListener(CPLTaskDetailsActivity activity, DrareBexCplRankBean rank) {
        this.activity = activity;
        this.rank = rank;
    }

    @Override
    public void onClick(View v) {
        activity.showRank(rank);
    }
}
