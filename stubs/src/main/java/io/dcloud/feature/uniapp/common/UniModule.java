// Stand-in for the uni-app host SDK: the base of a native module. The host sets the instance and
// hands on the page Activity's results to every module.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public abstract class UniModule {
    public AbsSDKInstance mUniSDKInstance;
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
