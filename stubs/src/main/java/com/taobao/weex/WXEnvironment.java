// Stand-in for the weex host SDK: the host's Application, set by the host at start-up.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
