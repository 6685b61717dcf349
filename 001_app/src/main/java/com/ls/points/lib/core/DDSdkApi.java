/*
 * Declares the SDK entry points: init with an Application and a DDConfig; jumps to a list or an
 * app's details page, with an optional ad type or ad sign, styled by PagerConfig; and accessors
 * for the version, the context and an embeddable WebFragment.
 */
package com.ls.points.lib.core;

import app.web.fragment.WebFragment;

import android.app.Application;
import android.content.Context;

import com.ls.points.lib.entity.DDConfig;
import com.ls.points.lib.entity.PagerConfig;

public interface DDSdkApi {

    void init(Application context, DDConfig ddConfig);

    void jumpPageList(Context context, PagerConfig pagerConfig);

    void jumpPageList(Context context, String adType, PagerConfig pagerConfig);

    void jumpPageDetails(Context context, String appPack, PagerConfig pagerConfig);

    void jumpPageDetails(Context context, String appPack, String adSign, PagerConfig pagerConfig);

    String getVersion();

    Context getContext();

    WebFragment getFragment(String uid, String adType, boolean autoDownload);
}
