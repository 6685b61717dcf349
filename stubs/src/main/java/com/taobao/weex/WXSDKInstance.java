// Stand-in for the weex host SDK: the same page instance under its weex name.
package com.taobao.weex;

import android.content.Context;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public class WXSDKInstance extends AbsSDKInstance {
    public WXSDKInstance(Context context) {
        super(context);
    }
}
