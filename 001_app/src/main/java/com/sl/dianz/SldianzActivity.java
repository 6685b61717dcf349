/*
 * Uni-app module that sets up DDSdk and opens its list or details pages from JS. init builds a
 * DDConfig and stores the oaid in a field. Both jump methods copy that field into a PagerConfig,
 * so the oaid is only sent once init has run. gotoNativePage chains init and jumpPageList, with
 * toasts between the steps.
 */
package com.sl.dianz;

import android.widget.Toast;

import com.ls.points.lib.DDSdk;
import com.ls.points.lib.entity.DDConfig;
import com.ls.points.lib.entity.PagerConfig;
import com.taobao.weex.WXEnvironment;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class SldianzActivity extends UniModule {

    /**
     * Gates showToast. Only gotoNativePage sets it to true, and nothing resets it.
     */
    boolean isToast = false;

    /**
     * Stays empty until init runs, and both jump methods read it.
     */
    String oaid = "";

    // 初始化方法
    @UniJSMethod(uiThread = true)
    public void init(String appId, String secretKey, String userId) {
        // Defaults showTitle and debug to false. The third argument goes into the oaid slot of the
        // five-argument overload.
        init(appId, secretKey, userId, false, false);
    }

    @UniJSMethod(uiThread = true)
    public void init(String appId, String secretKey, String oaid, boolean showTitle, boolean debug) {
        this.oaid = oaid;
        DDConfig config = new DDConfig.Builder().setAppId(appId).setSecretKey(secretKey).setDubug(debug).showTitle(showTitle).build();
        // SDK setup uses the application from WXEnvironment rather than the module's instance
        // context.
        DDSdk.getInstance().init(WXEnvironment.getApplication(), config);
    }

    //    跳转列表
    @UniJSMethod(uiThread = true)
    public void jumpPageList(String configList) {
        PagerConfig config = new PagerConfig.Builder().setOaid(oaid).build();

        DDSdk.getInstance().jumpPageList(mUniSDKInstance.getContext(), configList, config);
    }

    //    跳转积分页面调用
    @UniJSMethod(uiThread = true)
    public void jumpPageDetails(String userId, String configList) {
        PagerConfig config = new PagerConfig.Builder().setOaid(oaid).build();
        DDSdk.getInstance().jumpPageDetails(mUniSDKInstance.getContext(), configList, userId, config);
    }

    private void showToast(String text) {
        if (!isToast) {
            return;
        }
        Toast.makeText(mUniSDKInstance.getContext(), text, Toast.LENGTH_SHORT).show();
    }
    //    uniapp调用原生页面

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        isToast = true;
        showToast("开始");
        init("YOUR_APP_ID", "YOUR_SECRET_KEY", "", true, true);
        showToast("222");
        jumpPageList("5001");
        showToast("结束");
    }

}
