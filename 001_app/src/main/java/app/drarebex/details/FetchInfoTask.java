package app.drarebex.details;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Loads a screenshot task (/app/screenshot/detail; reUpload "1" for a task to upload again) off the
 * main thread, then shows it on the details screen, or the network error layout.
 */
public class FetchInfoTask implements Runnable {
    public final TaskDetailsPresenter presenter;
    public final String taskId;
    public final String reUpload;

    public FetchInfoTask(TaskDetailsPresenter presenter, String taskId, String reUpload) {
        this.presenter = presenter;
        this.taskId = taskId;
        this.reUpload = reUpload;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("reUpload", reUpload == null ? "" : reUpload);
        final HttpResponseBean response = ToastHelper.request("/app/screenshot/detail", params, DrareBexBean.class);
        ((SdkContext) ToastHelper.context).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (response.success() && response.dataBean != null) {
                    show((DrareBexBean) response.dataBean);
                } else {
                    presenter.activity.showNetError();
                }
            }
        });
    }

    public void show(DrareBexBean bean) {
        DrareBexDetailsActivity activity = presenter.activity;
        if (activity.isFinishing()) {
            return;
        }
        bean.downloadTaskBean = new DownloadTaskBean(bean.task_id, bean.app_name, bean.package_name, bean.app_url);
        bean.downloadTaskBean.app_logo = bean.app_logo;
        bean.downloadTaskBean.need_run_time = bean.need_run_time;
        presenter.model.bean = bean;
        activity.showSuccessState();
        activity.setTitleText(bean.name);
        activity.loadIcon(bean.app_logo);
        activity.setRewardsText(bean.rewards);
        activity.setHtmlTitle(bean.operation_request);
        if (bean.timeline != null && bean.timeline.size() > 1) {
            activity.setRewardHint(bean.total_reward);
        } else {
            activity.hideSubTask();
        }
        activity.updateFailReason(bean);
        activity.updateCountDown(bean);
        activity.updateErrorLayout(bean);
        activity.updateProgress(bean);
        activity.updateDownloadButton(bean);
        activity.showExtraParams(bean);
        if (bean.isOpenAPPOperation()) {
            activity.setSignByOpenAppText(bean.open_type_operation_request);
            activity.showSignByOpenAppLayout();
        } else {
            activity.hideSignByOpenAppLayout();
        }
        if (bean.isUploadScreenshotOperation()) {
            activity.renderUploadItems(bean.getScreenshotRequestNumber(), bean.upload_screenshots);
            activity.showUploadLayout();
        } else {
            activity.hideUploadLayout();
        }
    }
}
