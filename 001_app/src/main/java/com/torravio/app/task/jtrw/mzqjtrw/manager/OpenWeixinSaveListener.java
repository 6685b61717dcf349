/*
 * Reports the save result of OpenWeixinBitmapCallback to the page and, on success, first triggers
 * openWeiXinEwm.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

public class OpenWeixinSaveListener implements OnSaveImageListener {

    public final OpenWeixinBitmapCallback callback;

    public OpenWeixinSaveListener(OpenWeixinBitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSaveFailure(String msg) {
        // The save error message itself is sent as the callback value.
        callback.javascriptInterface.callBack2H5(callback.callbackName, msg);
    }

    @Override
    public void onSaveSuccess(String filePath) {
        if (callback.javascriptInterface.activity == null || callback.javascriptInterface.activity.isFinishing()) {
            return;
        }
        // openWeiXinEwm runs before the page is told "1", so the page learns of success only after
        // the open has started.
        callback.javascriptInterface.openWeiXinEwm();
        callback.javascriptInterface.callBack2H5(callback.callbackName, "1");
    }
}
