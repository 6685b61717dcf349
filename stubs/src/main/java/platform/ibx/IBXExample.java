// The IBX H5 portal SDK's short example (the SDK is a library no module calls): its public calls, for
// the host's `run platform.ibx.IBXExample <method> [json array]` (see examples/ibx.txt).
package platform.ibx;

import android.app.Activity;
import android.app.Application;

import com.valtebex.ibxmodule.IBXListener;
import com.valtebex.ibxmodule.IBXSdk;
import com.valtebex.ibxmodule.listener.IOpenWXMiniProgramListener;

public class IBXExample {

    /** init with the device id; answers whether the SDK holds all it needs. */
    public static boolean init(Application app, String appKey, String targetId, String imei, String appSecret) {
        return IBXSdk.getInstance().init(app, appKey, targetId, imei, appSecret).inited();
    }

    /** init without the device id (start finds it); answers whether the SDK holds all it needs. */
    public static boolean initWithoutDevice(Application app, String appKey, String appSecret, String targetId) {
        return IBXSdk.getInstance().init(app, appKey, appSecret, targetId).inited();
    }

    public static void options(boolean showLog, boolean tab, boolean highCost, boolean h5Route) {
        IBXSdk.getInstance().showLog(showLog).setIsTabType(tab).setHighCostState(highCost).setH5Route(h5Route);
    }

    public static void start(Activity activity) {
        IBXSdk.getInstance().start(activity);
    }

    public static void requestIBXUrl(IBXListener listener) {
        IBXSdk.getInstance().requestIBXUrl(listener);
    }

    public static void requestIBXHighUrl(IBXListener listener) {
        IBXSdk.getInstance().requestIBXHighUrl(listener);
    }

    public static void setOpenWXMiniProgramListener(IOpenWXMiniProgramListener listener) {
        IBXSdk.getInstance().setOpenWXMiniProgramListener(listener);
    }
}
