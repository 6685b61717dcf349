// Stand-in for the uni-app host SDK: the hooks class named in dcloud_uniplugins.json, run at start-up.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
