package ddsdk.points.lib.internal.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.web.fragment.WebFragment;
import com.ls.points.lib.core.DDSdkApi;
import com.ls.points.lib.entity.DDConfig;
import com.ls.points.lib.entity.PagerConfig;
import com.ls.points.lib.view.AppDetailsActivity;
import ddsdk.points.lib.internal.util.ConfigManager2;

/**
 * Keeps the app's context and config and opens the points pages: the list (type 2, signed for the
 * app and device) and an app's details for a user.
 */
public final class DDSdkImpl implements DDSdkApi {

    @Override
    public void init(Application context, DDConfig ddConfig) {
        ConfigManager2.getInstance().init(context, ddConfig);
    }

    @Override
    public void jumpPageList(Context context, PagerConfig pagerConfig) {
        jumpPageList(context, "", pagerConfig);
    }

    @Override
    public void jumpPageList(Context context, String adType, PagerConfig pagerConfig) {
        ConfigManager2.getInstance().setAdType(adType);
        open(context, "2", null, null, pagerConfig);
    }

    @Override
    public void jumpPageDetails(Context context, String appPack, PagerConfig pagerConfig) {
        jumpPageDetails(context, appPack, null, pagerConfig);
    }

    @Override
    public void jumpPageDetails(Context context, String appPack, String adSign, PagerConfig pagerConfig) {
        open(context, "1", adSign, appPack, pagerConfig);
    }

    public void open(Context context, String type, String uid, String id, PagerConfig pagerConfig) {
        Intent intent = new Intent(context, AppDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("id", id);
        intent.putExtra("oaid", pagerConfig == null ? null : pagerConfig.getOaid());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getVersion() {
        return "1.7.7";
    }

    @Override
    public Context getContext() {
        return ConfigManager2.getInstance().getContext();
    }

    @Override
    public WebFragment getFragment(String uid, String adType, boolean autoDownload) {
        return new WebFragment(uid, adType, autoDownload);
    }
}
