/*
 * Finishes the open-app flow. A failed save shows a toast via the interface's handler, and a
 * successful save opens the target app through the interface if its activity is still alive.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;
import com.syrivo.tsdk.ads.DeviceUtils2;

public class OpenAppSaveListener implements OnSaveImageListener {

    public final OpenAppBitmapCallback callback;
    public final Context context;

    public OpenAppSaveListener(OpenAppBitmapCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSaveFailure(String msg) {
        // Posting through the handler puts the toast on the handler's thread, whichever thread
        // reported the failure.
        callback.javascriptInterface.getHandler().post(() -> DeviceUtils2.showToast(context, "图片保存失败"));
    }

    @Override
    public void onSaveSuccess(String filePath) {
        if (callback.javascriptInterface.activity == null || callback.javascriptInterface.activity.isFinishing()) {
            return;
        }
        callback.javascriptInterface.openAPP(callback.appTarget);
    }
}
