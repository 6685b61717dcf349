/*
 * Applies a finished detail fetch to the screen. With result code "200" it pushes each field of
 * the fetched task into the activity, picks the high or normal reward and then shows the content.
 * Any other code shows the load-failed state. It reads the task held by the fetcher of the
 * presenter that owns the holder, so that task must be filled before this runs.
 */
package app.cpl.feedback;

import app.sdk.home.util.AppUtils2;

public class TaskDetailsUpdater implements Runnable {
    public final StringFetchRunnable holder;
    public final String resultCode;

    public TaskDetailsUpdater(StringFetchRunnable holder, String resultCode) {
        this.holder = holder;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if ("200".equals(this.resultCode)) {
            this.holder.owner.activity.showAppLogo(this.holder.owner.api.task.app_logo);
            this.holder.owner.activity.showAppName(this.holder.owner.api.task.name);
            this.holder.owner.activity.showTitle(this.holder.owner.api.task.title);
            this.holder.owner.activity.showRewards(this.holder.owner.api.task.rewards);
            this.holder.owner.activity.showIntroducePictures(this.holder.owner.api.task.introduce_pictures);
            this.holder.owner.activity.bindTaskInfo(this.holder.owner.api.task);
            this.holder.owner.activity.showOperationRequest(this.holder.owner.api.task.operation_request);
            this.holder.owner.activity.bindTaskState(this.holder.owner.api.task);
            this.holder.owner.activity.bindTaskProgress(this.holder.owner.api.task);
            this.holder.owner.activity.showNewReward(this.holder.owner.api.task.new_reward_bean);
            // The high reward is shown only with back info, a high reward and no first top-up yet
            if (AppUtils2.isEmpty(this.holder.owner.api.task.high_back_info) || this.holder.owner.api.task.high_reward == null || this.holder.owner.api.task.haveFirstTopUp()) {
                // Example: with back info set and a high reward present but haveFirstTopUp true,
                // the normal reward is shown.
                this.holder.owner.activity.showNormalReward(this.holder.owner.api.task.normal_reward);
            } else {
                this.holder.owner.activity.showHighReward(this.holder.owner.api.task.high_reward);
            }
            this.holder.owner.activity.bindActionButton(this.holder.owner.api.task);
            this.holder.owner.activity.refreshLayout();
            this.holder.owner.activity.bindRewardList(this.holder.owner.api.task);
            this.holder.owner.activity.bindFeedbackEntry(this.holder.owner.api.task);
            this.holder.owner.activity.bindTaskTips(this.holder.owner.api.task);
            this.holder.owner.activity.showContent();
            // Returning here keeps the failure state from overwriting a successful render.
            return;
        }
        // Reached for any code other than "200", including null.
        this.holder.owner.activity.showLoadFailed();
    }
}
