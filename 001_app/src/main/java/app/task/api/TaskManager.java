/*
 * Builds signed and encrypted requests to a task server and turns the replies into task models for
 * the SDK's listeners. There are two request styles. In the first, a JSON envelope from
 * buildBaseParams gets a nested BusParam object and is DES-encrypted by encryptPayload, then
 * posted with the appKey header. In the second, a plain GET or POST carries the ConfigManager
 * token as an authorization header, sometimes with the device report from buildSystemInfo as a
 * parameter. Every public request method catches failures and reports through its listener instead
 * of throwing. setAppKey has to be called before any encrypted-envelope call, because the key
 * prefix and the header both come from the shared appKey field.
 */
package app.task.api;

import app.task.api.net.http.request.PostRequest;
import app.task.api.net.http.request.ResponseCallback;
import app.task.api.net.http.request.HttpResponse;
import app.task.api.net.http.request.GetRequest;
import app.task.api.net.http.HttpClient;
import app.task.api.net.http.JsonBody;
import app.task.api.model.CpaTaskImpl;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.yj.baidu.android.common.util.DeviceId;
import com.yj.ut.device.UTDevice;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.AccessibilityUtils;
import com.yj.zbsdk.core.utils.AntiEmulator.VirtualUtils;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.DESUtils;
import com.yj.zbsdk.core.utils.DateUtils;
import com.yj.zbsdk.core.utils.DeviceIdUtils;
import com.yj.zbsdk.core.utils.DeviceUtils;
import com.yj.zbsdk.core.utils.EmulatorUtils;
import com.yj.zbsdk.core.utils.GpuInfoUtil;
import com.yj.zbsdk.core.utils.JSONObjectUtils;
import com.yj.zbsdk.core.utils.Logger;
import com.yj.zbsdk.core.utils.NetUtils;
import com.yj.zbsdk.core.utils.RootUtils;
import com.yj.zbsdk.core.utils.Toaster;
import com.yj.zbsdk.core.utils.Utils;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.ApiMyTaskInfoImpl;
import com.yj.zbsdk.data.ApiTaskInfoImpl;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsImpl;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsImpl;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskImpl;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl;
import com.yj.zbsdk.utils.RomUtils;
import com.yj.zbsdk.utils.ScreenUtils;
import com.yj.zbsdk.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful singleton: appKey and secret live on the one shared instance, so every caller sees the
 * key set through setAppKey.
 */
public class TaskManager {

    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static TaskManager instance;


    /**
     * Creates the instance on first use and returns that same object on every later call. Creation
     * is not synchronized.
     */
    public static TaskManager getInstance(){
        if (instance==null){
            instance=new TaskManager();
        }
        return instance;
    }

    /**
     * Common envelope for the encrypted endpoints, with five top-level keys. Callers add BusParam
     * and then encrypt the whole object, so any key added here changes every encrypted request.
     * JSONException is passed to the caller, and the callers' catch turns it into a false or empty
     * result.
     */
    public JSONObject buildBaseParams() throws JSONException {


        // A new object on each call, so callers can add BusParam without affecting other requests.
        JSONObject bus=new JSONObject();
        bus.put("DeveloperAppKey", ConfigManager.getInstance().getAppId());
        bus.put("DeveloperUserId",ConfigManager.getInstance().getUserId());
        // The same device id is sent as Imei in buildSystemInfo (lowercased there) and as
        // device_no in loadCplTaskDetails.
        bus.put("DeviceNo", DeviceIdUtils.getDeviceId());
        bus.put("ReqTime",DateUtils.getStringDate());
        // Fixed integer version tag, identical to the Version value in buildSystemInfo.
        bus.put("Version",305);

        return bus;
    }

    // Device and environment details; a field that cannot be written falls back to an empty value.
    public String buildSystemInfo(){
        // Each key has its own try/catch, so a failing put does not stop the keys after it, and
        // the result is always a JSON string. Only JSONException is caught, so another runtime
        // exception from a value lookup, such as toLowerCase on a null string, leaves this method
        // and reaches the caller. loadAsoTasks, loadApiTasks and loadApiMyOrderTasks call this
        // method synchronously before sending their request.
        JSONObject bus=new JSONObject();

        // Application context shared by the Cuid, Utdid, telephony, call-phone and accessibility
        // lookups below. The package-name lookup and the ADB and developer-option checks get their
        // context separately.
        Context context= ActivityStackManager.getApplicationContext();

        try{
            bus.put("DeveloperAppKey",ConfigManager.getInstance().getAppId());
        }catch (JSONException e1){
            try{
                bus.put("DeveloperAppKey", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        try{
            bus.put("DeveloperUserId", ConfigManager.getInstance().getUserId());
        }catch (JSONException e1){
            try{
                bus.put("DeveloperUserId", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // The lookup runs twice: once for the emptiness test and once for the value. If it
            // returns null or "", the Cuid key is left out entirely instead of being written as
            // "". The same pattern applies to Imei, Utdid and Android_id below.
            if (!TextUtils.isEmpty(DeviceId.getDeviceID(context))){
                bus.put("Cuid",DeviceId.getDeviceID(context).toLowerCase());
            }
        }catch (JSONException e1){
            try{
                bus.put("Cuid", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Same device id as DeviceNo in buildBaseParams, but lowercased here.
            if (!TextUtils.isEmpty(DeviceIdUtils.getDeviceId())){
                bus.put("Imei",DeviceIdUtils.getDeviceId().toLowerCase());
            }
        }catch (JSONException e1){
            try{
                bus.put("Imei", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            if (!TextUtils.isEmpty(UTDevice.getUtdid(context))){
                bus.put("Utdid", UTDevice.getUtdid(context).toLowerCase());
            }
        }catch (JSONException e1){
            try{
                bus.put("Utdid", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Lowercased like the other identifiers, so an id with uppercase hex letters is sent
            // in lowercase form.
            if (!TextUtils.isEmpty(DeviceIdUtils.getAndroidId())){
                bus.put("Android_id",DeviceIdUtils.getAndroidId().toLowerCase());
            }
        }catch (JSONException e1){
            try{
                bus.put("Android_id", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Request timestamp taken at report time. It can differ from the ReqTime in a base
            // envelope built in the same flow.
            bus.put("ReqTime",DateUtils.getStringDate());
        }catch (JSONException e1){
            try{
                bus.put("ReqTime","");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Written as the number 305, but falls back to a string "" in the catch, so readers of
            // this key must accept both types.
            bus.put("Version",305);
        }catch (JSONException e1){
            try{
                bus.put("Version", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("DeviceOsVer", android.os.Build.VERSION.RELEASE);
        }catch (JSONException e1){
            try{
                bus.put("DeviceOsVer", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("DeviceBrand", android.os.Build.BRAND);
        }catch (JSONException e1){
            try{
                bus.put("DeviceBrand", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Encodes the connection as 1 when NetUtils reports Wi-Fi and as 2 for anything else,
            // including no connection. NetTypeNew below carries the richer value.
            bus.put("NetType",(NetUtils.isWifi()?1:2));
        }catch (JSONException e1){
            try{
                bus.put("NetType", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Filled from NetUtils.getMacAddress even though the key is BSSID.
            bus.put("BSSID",NetUtils.getMacAddress());
        }catch (JSONException e1){
            try{
                bus.put("BSSID", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Sends the numeric API level, for example 30, while DeviceOsVer above carries the
            // release string such as "11".
            bus.put("DeviceMsg", android.os.Build.VERSION.SDK_INT);
        }catch (JSONException e1){
            try{
                bus.put("DeviceMsg", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Computed into a local first so the emulator probe runs exactly once, inside the try.
            boolean isSimulator = EmulatorUtils.isEmulator();
            bus.put("IsSimulator", isSimulator);
        }catch (JSONException e1){
            try{
                bus.put("IsSimulator", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            boolean isRoot = RootUtils.isRoot();
            bus.put("IsRoot", isRoot);
        }catch (JSONException e1){
            try{
                bus.put("IsRoot", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Whatever string DeviceUtils returns is sent unchanged. If it is null, Android's
            // org.json removes the key instead of storing a value.
            String cpuInfo= DeviceUtils.getCPUInfo();
            bus.put("CpuInfo", cpuInfo);
        }catch (JSONException e1){
            try{
                bus.put("CpuInfo", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            String manufacturer=android.os.Build.MANUFACTURER;
            bus.put("DeviceManufacturer", manufacturer);
        }catch (JSONException e1){
            try{
                bus.put("DeviceManufacturer", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            boolean isSim= DeviceUtils.hasSimCard();
            bus.put("IsSim", isSim);
        }catch (JSONException e1){
            try{
                bus.put("IsSim", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Gets the package name through a second ActivityStackManager call rather than the
            // context captured at the start.
            String packageName= ActivityStackManager.getApplicationContext().getApplicationInfo().packageName;
            bus.put("DeveloperAppPackName", packageName);
        }catch (JSONException e1){
            try{
                bus.put("DeveloperAppPackName", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("DeviceTypeName", android.os.Build.MODEL);
        }catch (JSONException e1){
            try{
                bus.put("DeviceTypeName", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // Reports the ROM name from RomUtils, for example a vendor UI name, distinct from
            // DeviceBrand and DeviceManufacturer.
            bus.put("DeviceSystemRom", RomUtils.getName());
        }catch (JSONException e1){
            try{
                bus.put("DeviceSystemRom", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // Always false: no check is performed for this key.
            bus.put("TamperStatus", false);
        }catch (JSONException e1){
            try{
                bus.put("TamperStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // Inverted: true means DeviceUtils.hasSysApps returned false.
            bus.put("InfoMismatchingStatus", !DeviceUtils.hasSysApps());
        }catch (JSONException e1){
            try{
                bus.put("InfoMismatchingStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Sends whatever SystemUtils.getBootTimeStatus returns. Morethan12HoursStatus further
            // down is a separate constant and is not derived from it.
            bus.put("BootTimeStatus", SystemUtils.getBootTimeStatus());
        }catch (JSONException e1){
            try{
                bus.put("BootTimeStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // Constant false, like TamperStatus and Morethan12HoursStatus.
            bus.put("LimitMismatchingStatus", false);
        }catch (JSONException e1){
            try{
                bus.put("LimitMismatchingStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Delegates to isBatteryAbnormal, which reads the charging state and level again;
            // IsCharging and RemainingBattery are read separately below, so all three can reflect
            // slightly different moments.
            bus.put("BatteryAbnormalStatus", isBatteryAbnormal());
        }catch (JSONException e1){
            try{
                bus.put("BatteryAbnormalStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("Morethan12HoursStatus", false);
        }catch (JSONException e1){
            try{
                bus.put("Morethan12HoursStatus", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // Seconds since boot, truncated by integer division. For example, an elapsedRealtime
            // of 3,600,999 ms is sent as 3600.
            bus.put("BootTime", (SystemClock.elapsedRealtime()/1000));
        }catch (JSONException e1){
            try{
                bus.put("BootTime", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            bus.put("IsCharging", DeviceUtils.isCharging());
        }catch (JSONException e1){
            try{
                bus.put("IsCharging", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            bus.put("RemainingBattery", DeviceUtils.getBatteryLevel());
        }catch (JSONException e1){
            try{
                bus.put("RemainingBattery", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Fixed 3600 (60*60); nothing is measured.
            bus.put("ScreenActivation", 60*60);
        }catch (JSONException e1){
            try{
                bus.put("ScreenActivation", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }


        try{
            // The USB debugging and developer-option checks use Utils.getAppContext instead of the
            // context captured above.
            bus.put("DeviceEnableAdb", SystemUtils.isUSBDebugSetting(Utils.getAppContext()));
        }catch (JSONException e1){
            try{
                bus.put("DeviceEnableAdb", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("DevelopmentEnable",SystemUtils.isOpenDevelopmentSetting(Utils.getAppContext()));
        }catch (JSONException e1){
            try{
                bus.put("DevelopmentEnable", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Build fields are lowercased before sending. A null Build.SERIAL would throw a
            // NullPointerException, which the JSONException catch does not handle.
            bus.put("Fingerprint", Build.FINGERPRINT.toLowerCase());
        }catch (JSONException e1){
            try{
                bus.put("Fingerprint", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("Serial",Build.SERIAL.toLowerCase());
        }catch (JSONException e1){
            try{
                bus.put("Serial", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("Product",Build.PRODUCT.toLowerCase());
        }catch (JSONException e1){
            try{
                bus.put("Product", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // The TelephonyManager result and its operator name are used without null checks. A
            // NullPointerException here is not caught by this block and ends the whole method.
            bus.put("NetworkOperatorName",((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase());
        }catch (JSONException e1){
            try{
                bus.put("NetworkOperatorName", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("CallPhone", VirtualUtils.getCanCallPhone(context));
        }catch (JSONException e1){
            try{
                bus.put("CallPhone", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Inverted from VirtualUtils.notHasBasebandVersion, so true means a baseband version
            // was found.
            bus.put("HasBaseBand", !VirtualUtils.notHasBasebandVersion());
        }catch (JSONException e1){
            try{
                bus.put("HasBaseBand", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("Ram", VirtualUtils.getTotalRam());
        }catch (JSONException e1){
            try{
                bus.put("Ram", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            bus.put("Rom", VirtualUtils.getTotalRom());
        }catch (JSONException e1){
            try{
                bus.put("Rom", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Formatted as "height*width" with no spaces, for example "2400*1080".
            bus.put("Density", ScreenUtils.getScreenHeight1()+"*"+ScreenUtils.getScreenWidth1());
        }catch (JSONException e1){
            try{
                bus.put("Density", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // The fallback is an empty ArrayList rather than "", unlike the other keys.
            bus.put("AccessibilityServiceList", AccessibilityUtils.getAccessibilityServiceList(context));
        }catch (JSONException e1){
            try{
                bus.put("AccessibilityServiceList", new ArrayList());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // Falls back to "UNKNOWN" here, while buildExtraInfo falls back to "" for the same
            // key.
            bus.put("NetTypeNew", VirtualUtils.getNetType());
        }catch (JSONException e1){
            try{
                bus.put("NetTypeNew", "UNKNOWN");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Serialized with toString, so callers get compact JSON text, not the object.
        return bus.toString();
    }

    /**
     * True only when the device is charging and the level is strictly above 90. Charging at 95
     * gives true, charging at exactly 90 gives false, and 100 while not charging gives false.
     */
    public boolean isBatteryAbnormal(){

        boolean isCharging = DeviceUtils.isCharging();
        if(isCharging && DeviceUtils.getBatteryLevel() > 90){
            return true;
        }
        return false;
    }


    /**
     * Sends an encrypted envelope whose BusParam is {"TaskId": id} and reports a single boolean.
     * It is true only when the HTTP call succeeds and the parsed body says success; every other
     * path reports false. The listener may be null and is then skipped.
     */
    public  void applySignTask(int id, final SDKManager.ApplySignTaskListener listener){
        try {
            // The URL is read inside the try, so any exception from it also ends in
            // onFinish(false).
            String url = ApiUrls.applySignTaskUrl();
            JSONObject bus=buildBaseParams();

            JSONObject busParam=new JSONObject();
            busParam.put("TaskId",id);
            bus.put("BusParam",busParam);

            // Calls encryptPayload, which needs appKey set and both appKey and secret at least
            // four characters long. Otherwise it throws, and the outer catch reports false before
            // any request is sent.
            String payload = encryptPayload(bus.toString());

            PostRequest.Builder request= HttpClient
                    .post(url)
                    .body(new JsonBody(payload));

            // The server receives the plain appKey in this header next to a body encrypted with a
            // key partly derived from it.
            request.header("appKey",appKey);
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // Starts as false, so a non-2xx status or an unparseable body both end as
                    // false without a separate branch.
                    Boolean result = false;
                    if (response.isSuccessful()){
                        try {
                            // Parse errors are swallowed by the empty catch below, leaving result
                            // false.
                            TaskResponseResult taskResponseResult=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                            if (taskResponseResult!=null && taskResponseResult.isSuccess()){
                                result=true;
                            }

                        }catch (Exception e){

                        }
                    }

                    if (listener!=null){
                        listener.onFinish(result);
                    }

                }

                // Transport-level failures report false, the same as a rejected task, so the
                // listener cannot tell the two apart.
                @Override
                public void onException( Exception e) {
                    if (listener!=null){
                        listener.onFinish(false);
                    }
                }
            });
        } catch (Exception e) {
            // Covers synchronous failures, such as JSON building, encryption or request setup,
            // before any callback is registered.
            if (listener!=null){
                listener.onFinish(false);
            }
        }


    }

    /**
     * Builds a second JSON report with GPU, GPS, network, signal and file fields and returns it as
     * a string. lonlat must hold at least two entries: element 0 becomes GpsPositionX and element
     * 1 GpsPositionY. A shorter list throws IndexOutOfBoundsException and a null list throws
     * NullPointerException, and neither is caught by the JSONException handlers.
     */
    public String buildExtraInfo(ArrayList<String> lonlat, String sim_strength, String mail_file){
        JSONObject extra=new JSONObject();

        // This context is fetched but no field below uses it.
        Context context=ActivityStackManager.getApplicationContext();

        try{
            // Reads the static glRenderer field directly; this method does not populate it.
            extra.put("Gpu", GpuInfoUtil.glRenderer);
        }catch (JSONException e1){
            try{
                extra.put("Gpu", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // A list such as ["116.40", "39.90"] produces GpsPositionX "116.40" and GpsPositionY
            // "39.90".
            extra.put("GpsPositionX",lonlat.get(0));
        }catch (JSONException e1){
            try{
                extra.put("GpsPositionX", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            extra.put("GpsPositionY",lonlat.get(1));
        }catch (JSONException e1){
            try{
                extra.put("GpsPositionY", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        try{
            // The fallback here is "", not the "UNKNOWN" that buildSystemInfo uses.
            extra.put("NetTypeNew", VirtualUtils.getNetType());
        }catch (JSONException e1){
            try{
                extra.put("NetTypeNew", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            extra.put("SimStrength",sim_strength);
        }catch (JSONException e1){
            try{
                extra.put("SimStrength", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        try{
            // The string is stored as given; this method does no encoding or size check.
            extra.put("FileData", mail_file);
        }catch (JSONException e1){
            try{
                extra.put("FileData", "");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return extra.toString();
    }


    /**
     * Fetches one page of task listings with the token header and passes a ZbTaskInfoImpl built
     * from the response's "data" object, or null on any failure. The listener must be non-null:
     * unlike the sign methods it is called without a check.
     */
    public void loadZbTaskList(final int page, final String keywords, final SDKManager.ZbTaskListListener listener){

        try{
            String url = ApiUrls.zbTaskListUrl();
            // Page and keywords go in as query parameters. Each call sends the token ConfigManager
            // holds at that moment.
            GetRequest.Builder request=(GetRequest.Builder) HttpClient.get(url).param("page",page).param("keywords",keywords)
                    .header("authorization",ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // A non-2xx status returns null straight away, without parsing or a toast.
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        Logger.e(response.body());
                        // The body is parsed twice: into TaskResponseResult for the success flag,
                        // then into a raw JSONObject to get "data".
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            // optJSONObject returns null when "data" is missing or is not an
                            // object, and the constructor then receives that null.
                            ZbTaskInfoImpl taskList=new ZbTaskInfoImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            // The listener is told first, then the server message is shown as a
                            // toast through the application context.
                            listener.onLoaded(null);

                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                // Transport failure is reported the same way as a rejected request:
                // onLoaded(null).
                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }
    }


    /**
     * Chooses one of three detail endpoints and appends id to it as raw text, with no encoding.
     * busy wins over dishu. For example, busy=true with dishu=5 uses busyTaskDetailsUrl,
     * busy=false with dishu=0 uses zbTaskDetailsUrl, and busy=false with any other dishu, negative
     * ones included, uses zbTaskDetailsDishuUrl.
     */
    public void loadZbTaskDetails(String id,boolean busy, int dishu, final SDKManager.ZbTaskDetailsListener listener){

        String url=null;
        if (busy){
            url = ApiUrls.busyTaskDetailsUrl()+id;
        }else {
            if (dishu==0){
                url = ApiUrls.zbTaskDetailsUrl()+id;
            }else {
                url = ApiUrls.zbTaskDetailsDishuUrl()+id;
            }

        }

        try{
            // The request is tagged with its own URL, so two detail requests for the same id share
            // a tag.
            GetRequest.Builder request=(GetRequest.Builder) HttpClient.get(url).tag(url)
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        Logger.e(response.body());
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            ZbTaskDetailsImpl taskList=new ZbTaskDetailsImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            listener.onLoaded(null);

                            // Same order as the list call: the listener first, then a toast with
                            // the server message.
                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }

    }

    /**
     * Same URL choice as loadZbTaskDetails: busy takes the shared busy-detail URL, and otherwise
     * dishu picks between the two ASO detail URLs. A rejected result reports null without a toast
     * and without logging the body.
     */
    public void loadAsoTaskDetails(String id,boolean busy, int dishu, final SDKManager.AsoTaskDetailsListener listener){

        String url=null;
        if (busy){
            url = ApiUrls.busyTaskDetailsUrl()+id;
        }else {
            if (dishu==0){
                url = ApiUrls.asoTaskDetailsUrl()+id;
            }else {
                url = ApiUrls.asoTaskDetailsDishuUrl()+id;
            }

        }

        // No tag is set here, unlike the zb detail request.
        try{
            GetRequest.Builder request=(GetRequest.Builder) HttpClient.get(url)
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            AsoTaskDetailsImpl taskList=new AsoTaskDetailsImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            listener.onLoaded(null);

                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }

    }


    /**
     * Only dishu decides the URL here: 0 picks cpaTaskDetailsUrl and any other value picks the
     * dishu variant. There is no busy flag.
     */
    public void loadCpaTaskDetails(String id,int dishu, final SDKManager.CpaTaskDetailsListener listener){

        String url=null;

        if (dishu==0){
            url = ApiUrls.cpaTaskDetailsUrl()+id;
        }else {
            url = ApiUrls.cpaTaskDetailsDishuUrl()+id;
        }


        try{
            // Sent as a POST with only the token header; no body or parameters are added.
            PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            CpaTaskDetailsImpl taskList=new CpaTaskDetailsImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            listener.onLoaded(null);

                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }
    }


    /**
     * Always uses cplTaskDetailsUrl with id appended. The dishu argument does not change the URL.
     */
    public void loadCplTaskDetails(String id,int dishu, final SDKManager.CplTaskDetailsListener listener){

        String url = ApiUrls.cplTaskDetailsUrl()+id;

        try{
            // device_no carries the same id as DeviceNo in buildBaseParams.
            PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .header("authorization", ConfigManager.getInstance().getToken())
                    .param("device_no",DeviceIdUtils.getDeviceId());


            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            CplTaskDetailsImpl taskList=new CplTaskDetailsImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            listener.onLoaded(null);


                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }
    }


    /**
     * Lists the user's own tasks. The keywords argument is sent as the "status" parameter, not as
     * keywords. The response is not checked with TaskResponseResult, so any 2xx body that parses
     * as JSON is passed on.
     */
    public <T> void loadZbMyTasks(final int page, final String keywords, final SDKManager.ZbMyTaskListListener listener){

        String url = ApiUrls.zbMyTaskListUrl();

        try{
            // The tag is the list URL, fetched a second time from ApiUrls.
            GetRequest.Builder request=(GetRequest.Builder) HttpClient.get(url).tag(ApiUrls.zbMyTaskListUrl())
                    .param("page",page)
                    .param("status",keywords)
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        JSONObject object=new JSONObject(response.body());
                        // The whole top-level object is wrapped, not its "data" member as in the
                        // other loaders.
                        ZbMyTaskImpl taskList=new ZbMyTaskImpl(object);

                        listener.onLoaded(taskList);
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }
    }

    /**
     * Posts page, keywords and the full buildSystemInfo JSON as form parameters. The device report
     * is gathered on the calling thread before the request starts.
     */
    public void loadAsoTasks(final int page, final String keywords, final SDKManager.AsoTaskListListener listener){

        String url= ApiUrls.asoTaskListUrl();

        try{
           PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .param("page",page)
                    .param("keywords",keywords)
                    .param("system_info",TaskManager.getInstance().buildSystemInfo())
            .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onLoaded(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            AsoTaskInfoImpl taskList=new AsoTaskInfoImpl(object.optJSONObject("data"));

                            listener.onLoaded(taskList);
                        }else {
                            listener.onLoaded(null);

                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        listener.onLoaded(null);
                    }
                }

                @Override
                public void onException(Exception e) {
                    listener.onLoaded(null);
                }
            });

        }catch (Exception e){
            listener.onLoaded(null);
        }
    }


    /**
     * Fetches CPA offers through the encrypted envelope with no BusParam. The listener always
     * receives the same ArrayList instance, filled on success and empty or unfiltered after a
     * failure, and never null.
     */
    public void loadCpaTasks(final SDKManager.CpaTaskListListener listener) {
        // Created before the request so every path, including failures, can hand over a list
        // object.
        final ArrayList<CpaTaskInfo> list = new ArrayList<>();

        try {


            // The base envelope is encrypted as is; this call adds no BusParam.
            String payload = encryptPayload(buildBaseParams().toString());

           PostRequest.Builder request= HttpClient
                    .post(ApiUrls.cpaTaskListUrl())
                    .body(new JsonBody(payload));

            // appKey must be set first; a null appKey has already caused encryptPayload above to
            // throw into the outer catch.
            request.header("appKey",appKey);

           request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // An HTTP error hands over the still-empty list and shows a debug toast naming
                    // the endpoint.
                    if (!response.isSuccessful()) {
                        Toaster.getInstance().toastInDebug("失败1:"+ApiUrls.cpaTaskListUrl());
                        listener.onLoaded(list);
                        return;
                    }

                    try {

                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            // Tasks are read from a top-level "BusParam" array, not from "data".
                            JSONArray array=object.optJSONArray("BusParam");
                            for (int i=0;i<array.length();i++){
                                list.add(new CpaTaskImpl(array.optJSONObject(i)));
                            }

                            // Drop tasks whose app is already installed unless the task is still in progress
                            for (int i=0; i < list.size(); i++){
                                // A task is dropped only when its package is installed and it is
                                // not underway. Installed tasks still underway and tasks for apps
                                // not installed are kept.
                                if (AppUtils.hasAppInstalled(list.get(i).getPackageName())){
                                    if (!list.get(i).isUnderway()){
                                        list.remove(i);
                                        // Moves back one step because remove shifts the next
                                        // element into index i. For example, with [A, B] where A
                                        // is installed and not underway, A is removed, i goes from
                                        // 0 to -1, the loop raises it back to 0, and B is checked.
                                        // Without this step B would be skipped.
                                        i--;
                                    }
                                }
                            }
                        }else {
                            Toaster.getInstance().toastInDebug("失败 : "+ApiUrls.cpaTaskListUrl());
                        }


                    } catch (JSONException e) {
                        Toaster.getInstance().toastInDebug("失败2:"+ApiUrls.cpaTaskListUrl());

                    } finally{
                        // In finally, so onLoaded runs once after parsing, whether it succeeded,
                        // was rejected, or threw. A JSONException from the body parse leaves the
                        // list empty.
                        listener.onLoaded(list);
                    }
                }

                @Override
                public void onException(Exception e) {
                    Toaster.getInstance().toastInDebug("失败3:"+ApiUrls.cpaTaskListUrl());
                    listener.onLoaded(list);
                }
            });
        } catch (Exception e) {
            // The listener is told before the debug toast, so the UI receives its list even if
            // showing the toast fails.
            listener.onLoaded(list);
            Toaster.getInstance().toastInDebug("失败4:"+ApiUrls.cpaTaskListUrl());

        }

    }

    /**
     * Posts page, limit and the device report. Success passes an ApiTaskInfoImpl built from
     * "data"; server or parse failures call onFail. A non-2xx status calls onSuccess(null), so
     * listeners must handle a null success value.
     */
    public void loadApiTasks(final int page, final int limit, final SDKManager.ApiTaskListListener listener){

        String url= ApiUrls.apiTaskListUrl();

        try{

            // buildSystemInfo runs here, on the calling thread, before the request is queued.
            PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .param("page",page)
                    .param("limit",limit)
                    .param("system_info",TaskManager.getInstance().buildSystemInfo())
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onSuccess(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            ApiTaskInfoImpl taskList=new ApiTaskInfoImpl(object.optJSONObject("data"));

                            listener.onSuccess(taskList);
                        }else {

                            // The server code string is turned into an int. Code "1001" gives
                            // onFail(1001, msg). A non-numeric code throws NumberFormatException,
                            // which the catch below reports instead.
                            listener.onFail(Integer.parseInt(result.getCode()),result.getMsg());
                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        // The code passed here is the exception's hashCode, which carries no
                        // server meaning.
                        listener.onFail(e.hashCode(),e.getMessage());
                    }
                }

                // This callback uses onFailure(int, String), not onException as the methods above
                // do, so the HTTP layer supplies the error code and message.
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    listener.onFail(errorCode,errorMessage);
                }
            });

        }catch (Exception e){
            listener.onFail(e.hashCode(),e.getMessage());
        }
    }


    /**
     * Same flow as loadApiTasks against the user's order-list endpoint: the result is wrapped in
     * ApiMyTaskInfoImpl, a non-2xx status calls onSuccess(null), and a rejected or unparseable
     * reply calls onFail.
     */
    public void loadApiMyOrderTasks(final int page, final int limit, final SDKManager.ApiMyOrderTaskListListener listener){

        String url= ApiUrls.apiMyOrderTaskListUrl();

        try{

            PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .param("page",page)
                    .param("limit",limit)
                    .param("system_info",TaskManager.getInstance().buildSystemInfo())
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    if (!response.isSuccessful()) {
                        listener.onSuccess(null);
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            JSONObject object=new JSONObject(response.body());
                            ApiMyTaskInfoImpl taskList=new ApiMyTaskInfoImpl(object.optJSONObject("data"));

                            listener.onSuccess(taskList);
                        }else {

                            // As in loadApiTasks, a non-numeric server code goes to the catch and
                            // reaches onFail with an exception hash code.
                            listener.onFail(Integer.parseInt(result.getCode()),result.getMsg());
                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        listener.onFail(e.hashCode(),e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    listener.onFail(errorCode,errorMessage);
                }
            });

        }catch (Exception e){
            listener.onFail(e.hashCode(),e.getMessage());
        }
    }

    /**
     * Same envelope and boolean flow as applySignTask, with BusParam {"TaskId": taskId} posted to
     * the confirm endpoint. Any failure, including a missing appKey, reports false, and a null
     * listener is skipped.
     */
    public void confirmTaskSign(final int taskId, final SDKManager.ApplySignTaskListener listener) {
        try {

            String url = ApiUrls.confirmTaskSignUrl();
            JSONObject bus=buildBaseParams();

            JSONObject busParam=new JSONObject();
            busParam.put("TaskId",taskId);
            bus.put("BusParam",busParam);

            // Encrypting can throw for a null or short appKey or secret; the outer catch turns
            // that into onFinish(false).
            String payload = encryptPayload(bus.toString());

            PostRequest.Builder request= HttpClient
                    .post(url)
                    .body(new JsonBody(payload));

            request.header("appKey",appKey);
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (response.isSuccessful()){
                        try {
                            TaskResponseResult taskResponseResult=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                            if (taskResponseResult!=null && taskResponseResult.isSuccess()){
                                result=true;
                            }

                        }catch (Exception e){

                        }
                    }

                    if (listener!=null){
                        listener.onFinish(result);
                    }

                }

                @Override
                public void onException( Exception e) {
                    if (listener!=null){
                        listener.onFinish(false);
                    }
                }
            });
        } catch (Exception e) {
            if (listener!=null){
                listener.onFinish(false);
            }
        }
    }

    /**
     * Posts to the give-up URL with id appended, with no body and only the token header. Success
     * means the parsed result reports success, and there is no payload.
     */
    public void loadApiGiveUpTask(String id, final SDKManager.ApiGiveUpTaskListener listener){
        String url= ApiUrls.apiGiveUpTaskUrl()+id;

        try{
            PostRequest.Builder request=(PostRequest.Builder) HttpClient.post(url)
                    .header("authorization", ConfigManager.getInstance().getToken());

            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // Unlike the other loaders, an HTTP error passes the real status code and raw
                    // body to onFail.
                    if (!response.isSuccessful()) {
                        listener.onFail(response.code(),response.body());
                        return;
                    }
                    try {
                        TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);
                        if (result!=null && result.isSuccess()){
                            listener.onSuccess();
                        }else {

                            // Sends the server code and message to onFail and then shows the
                            // message as a toast. A non-numeric code ends in the catch instead.
                            listener.onFail(Integer.parseInt(result.getCode()),result.getMsg());
                            Toast.makeText(ActivityStackManager.getApplication(),result.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        listener.onFail(e.hashCode(),e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    listener.onFail(errorCode,errorMessage);
                }
            });

        }catch (Exception e){
            listener.onFail(e.hashCode(),e.getMessage());
        }
    }

    /**
     * Third step of the sign flow after applySignTask and confirmTaskSign: the same TaskId
     * envelope sent to the submit endpoint, with the same true/false reporting.
     */
    public void submitTaskSign(final int taskId, final SDKManager.ApplySignTaskListener listener) {
        try {

            String url = ApiUrls.submitTaskSignUrl();
            JSONObject bus=buildBaseParams();

            JSONObject busParam=new JSONObject();
            busParam.put("TaskId",taskId);
            bus.put("BusParam",busParam);

            String payload = encryptPayload(bus.toString());

            PostRequest.Builder request= HttpClient
                    .post(url)
                    .body(new JsonBody(payload));

            request.header("appKey",appKey);
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean result = false;
                    if (response.isSuccessful()){
                        try {
                            TaskResponseResult taskResponseResult=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                            if (taskResponseResult!=null && taskResponseResult.isSuccess()){
                                result=true;
                            }

                        }catch (Exception e){

                        }
                    }

                    if (listener!=null){
                        listener.onFinish(result);
                    }

                }

                @Override
                public void onException( Exception e) {
                    if (listener!=null){
                        listener.onFinish(false);
                    }
                }
            });
        } catch (Exception e) {
            if (listener!=null){
                listener.onFinish(false);
            }
        }
    }


    /**
     * Reports an ad URL through the encrypted envelope with BusParam {"AdUrl": url} and reports a
     * boolean like the sign calls. Each failure path also shows a numbered debug toast naming the
     * report endpoint.
     */
    public void reportAd(String url, final SDKManager.ReportAdListener listener) {

        try {
            String apiUrl=ApiUrls.reportAdUrl();

            JSONObject bus=buildBaseParams();

            JSONObject busParam=new JSONObject();
            busParam.put("AdUrl",url);
            bus.put("BusParam",busParam);

            String payload = encryptPayload(bus.toString());

            PostRequest.Builder request= HttpClient.post(apiUrl)
                    .body(new JsonBody(payload));
            request.header("appKey",appKey);
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    // Starts false, so both the HTTP-error branch and a parse error end in
                    // onFinish(false) after their toast.
                    Boolean taskResult = false;
                    if (!response.isSuccessful()) {
                        Toaster.getInstance().toastInDebug("失败1:"+ApiUrls.reportAdUrl());
                    } else {
                        try {
                            TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                            if (result!=null && result.isSuccess()){
                                taskResult=true;
                            }
                        } catch (Exception e) {
                            Toaster.getInstance().toastInDebug("失败2:"+ApiUrls.reportAdUrl());

                        }
                    }
                    if (listener != null) {
                        listener.onFinish(taskResult);
                    }
                }

                @Override
                public void onException(Exception e) {

                    Toaster.getInstance().toastInDebug("失败3:"+ApiUrls.reportAdUrl());
                    if (listener != null) {
                        listener.onFinish(false);
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
            }
            Toaster.getInstance().toastInDebug("失败4:"+ApiUrls.reportAdUrl());

        }

    }

    /**
     * Submits proof for a task: BoostStep, TaskId and the screenshot paths go into BusParam, are
     * encrypted, and the outcome is reported through the nested FinishCallback, which may be null.
     */
    public void submitTaskProof(final int taskId, final int boostStep, final ArrayList<String> screenshotPath, final FinishCallback listener) {

        try {
            String url=ApiUrls.submitTaskProofUrl();

            JSONObject bus=buildBaseParams();

            JSONObject busParam=new JSONObject();
            busParam.put("BoostStep",boostStep);
            busParam.put("TaskId",taskId);

            // Built even when there are no screenshots, so ScreenshotPaths is always present. A
            // null list produces an empty array.
            JSONArray array=new JSONArray();
            if (screenshotPath!=null){
                for (int i=0;i<screenshotPath.size();i++){
                    // Paths are stored at matching indexes, so array order follows the list order.
                    array.put(i,screenshotPath.get(i));
                }
            }

            busParam.put("ScreenshotPaths",array);
            bus.put("BusParam",busParam);

            String payload = encryptPayload(bus.toString());
            // Logs the envelope as plain JSON, including ids and paths, after the encrypted copy
            // has been made.
            Logger.e(bus.toString());
            PostRequest.Builder request= HttpClient.post(url)
                    .body(new JsonBody(payload));
            request.header("appKey",appKey);
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    Boolean taskResult = false;
                    if (!response.isSuccessful()) {
                        // The debug toasts in this method name the ASO list URL, not the proof
                        // endpoint.
                        Toaster.getInstance().toastInDebug("失败1:"+ApiUrls.asoTaskListUrl());
                    } else {
                        try {

                            TaskResponseResult result=JSONObjectUtils.create(response.body(),TaskResponseResult.class);

                            if (result!=null && result.isSuccess()){
                                taskResult=true;
                            }else {
                                // The server message and code are shown only as a debug toast; the
                                // listener still receives false.
                                Toaster.getInstance().toastInDebug("失败 : "+result.getMsg()+" "+result.getCode());
                            }

                        } catch (Exception e) {
                            Toaster.getInstance().toastInDebug("失败2:"+ApiUrls.asoTaskListUrl());

                        }
                    }
                    if (listener != null) {
                        listener.onFinish(taskResult);
                    }
                }

                @Override
                public void onException(Exception e) {
                    Toaster.getInstance().toastInDebug("失败3:"+ApiUrls.asoTaskListUrl());

                    if (listener != null) {
                        listener.onFinish(false);
                    }
                }
            });
        } catch (Exception e) {
            Toaster.getInstance().toastInDebug("失败4:"+ApiUrls.asoTaskListUrl());

            if (listener != null) {
                listener.onFinish(false);
            }
        }

    }

    /**
     * Single-method callback used only by submitTaskProof, separate from the SDKManager listener
     * types.
     */
    public interface FinishCallback {

        /**
         * Receives true only when the server accepted the proof, and false on every error path.
         */
        public void onFinish(boolean status);

    }

    /**
     * Set only through setAppKey and null until then. Used for the appKey header and for the first
     * four characters of the DES key.
     */
    private String appKey = null;
    /**
     * Overwritten from ConfigManager on every encryptPayload call, so a changed secret takes
     * effect on the next request.
     */
    private String secret = null;

    /**
     * Must be called before any encrypted call: applySignTask, confirmTaskSign, submitTaskSign,
     * reportAd, submitTaskProof or loadCpaTasks.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    // DES key: first four characters of the app key followed by the last four of the secret
    public String encryptPayload(String payload) {
        // Reloaded on every call rather than cached, so the value ConfigManager holds now is the
        // one used.
        secret = ConfigManager.getInstance().getSecret();
        String p=null;
            // Needs appKey non-null and at least four characters long, or substring throws and the
            // caller's catch reports failure.
            String keyPrefix=appKey.substring(0,4);
            // Takes the last four characters, so secret must also be at least four characters
            // long; a secret of exactly four uses all of it.
            String keySuffix=secret.substring(secret.length()-4,secret.length());
            // With appKey "ABCDEFGH" and secret "12345678", the key is "ABCD5678": eight
            // characters, the DES key length in bytes when each character is one byte.
            String key=keyPrefix+keySuffix;
            // Output format and padding are up to DESUtils; the result goes unchanged into the
            // JsonBody of the request.
            p=DESUtils.encryptDES(payload,key);


        // Returns whatever DESUtils produced. Failures before this point throw rather than return
        // null.
        return p;
    }


}
