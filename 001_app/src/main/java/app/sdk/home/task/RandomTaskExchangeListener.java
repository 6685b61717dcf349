package app.sdk.home.task;

import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.utils.HomeEntryBean;

import app.download.executor.ImageLoader;

/**
 * "换一个": offers another of the entry's tasks in the novice dialog.
 */
public class RandomTaskExchangeListener implements View.OnClickListener {
    public final SDKHomeActivity activity;
    public final HomeEntryBean bean;
    public final View appLogoView;
    public final TextView appTitleView;
    public final TextView appSubtitleView;

    public RandomTaskExchangeListener(SDKHomeActivity activity, HomeEntryBean bean, View appLogoView, TextView appTitleView, TextView appSubtitleView) {
        this.activity = activity;
        this.bean = bean;
        this.appLogoView = appLogoView;
        this.appTitleView = appTitleView;
        this.appSubtitleView = appSubtitleView;
    }

    @Override
    public void onClick(View v) {
        bean.initRandomTaskBean();
        if (bean.randomTaskBean != null) {
            ImageLoader.getInstance().load(bean.randomTaskBean.app_logo, appLogoView);
            appTitleView.setText(bean.randomTaskBean.app_name);
            appSubtitleView.setText(bean.randomTaskBean.subtitle);
        }
    }
}
