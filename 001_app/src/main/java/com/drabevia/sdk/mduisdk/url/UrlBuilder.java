/*
 * Builds the request URLs the SDK sends to its server, to its log endpoints and to its configured
 * web pages. Most builders start from one of two sources: a URL stored in PrefsStore, or a fixed
 * endpoint chosen by AdManager.isTestEnv. They take the shared identity fields from
 * buildCommonParams and add their own keys. They finish with appendParams, which joins the pairs
 * and, unless EncodeSwitch.encodeDisabled is set, packs them into a single m parameter through
 * ParamEncoder. The getters that take no map return bare endpoints for their callers to complete.
 * Values are never escaped when joined, so builders run free-text values through URLEncoder before
 * adding them.
 */
package com.drabevia.sdk.mduisdk.url;

import android.content.Context;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.ConfigKeys;
import com.drabevia.sdk.mduisdk.EncodeSwitch;
import com.drabevia.sdk.mduisdk.HostConfig;
import com.drabevia.sdk.mduisdk.model.AdStatInfo;
import com.drabevia.sdk.mduisdk.shouguan.MdJavaScriptInterface;
import com.drabevia.sdk.mduisdk.util.DeviceIdKey;
import com.drabevia.sdk.mduisdk.util.DeviceInfo;
import com.drabevia.sdk.mduisdk.util.ParamEncoder;
import com.drabevia.sdk.mduisdk.util.Logger2;
import com.drabevia.sdk.mduisdk.util.PrefsStore;
import com.drabevia.sdk.mduisdk.util.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {
    public static boolean debugMode = false;

    /**
     * Reads the configuration URL saved under ConfigKeys.CONFIG_URL and adds the common parameters
     * to it.
     */
    public static String buildConfigUrl(Context context) {
        String urlConfig = PrefsStore.getInstance(context).getString(ConfigKeys.CONFIG_URL);

        return appendParams(urlConfig, buildCommonParams(context));
    }

    public static String buildNewsUrl(Context context) {
        String urlNews = PrefsStore.getInstance(context).getString(ConfigKeys.NEWS_URL);

        Logger2.debug("UrlConstant", "urlNews:" + (urlNews));

        // An empty or missing news URL only raises a toast; the method still goes on to append
        // parameters to the stored value.
        if (TextUtils.isEmpty(urlNews)) {
            ToastUtil.show(context, "看看赚任务未配置");
        }

        return appendParams(urlNews, buildCommonParams(context));
    }

    public static String buildPageUrl(Context context, int pageId) {
        // Each page has its own stored URL, keyed by ConfigKeys.PAGE_URL_PREFIX followed by the
        // page id, so pageId 3 reads the key PAGE_URL_PREFIX + "3".
        String urlPage = PrefsStore.getInstance(context).getString(ConfigKeys.PAGE_URL_PREFIX + pageId);
        return appendParams(urlPage, buildCommonParams(context));
    }

    /**
     * Returns a new HashMap on every call, so callers may add their own keys without touching
     * other requests. It holds the stored cid and cuid, the device id under whatever key
     * DeviceIdKey.key() returns, the OAID, the SDK version, and isX5Success written as "1" or "0".
     */
    public static Map<String, String> buildCommonParams(Context context) {
        String cid = PrefsStore.getInstance(context).getString(ConfigKeys.CID);
        String cuid = PrefsStore.getInstance(context).getString(ConfigKeys.CUID);

        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("cuid", cuid);
        params.put(DeviceIdKey.key(), DeviceInfo.getDeviceId(context));
        params.put("oaid", DeviceInfo.getOaid(context));
        params.put("sdkversion", AdManager.sdkVersion);
        params.put("isX5Success", ("" + (AdManager.isX5Success ? 1 : 0)));

        return params;
    }

    /**
     * Joins each key and value as key=value with "&", in the map's iteration order, which a
     * HashMap does not fix. Values are appended as they are, with no escaping, and a null value
     * becomes the text null. A null map returns url unchanged; otherwise url must be non-null,
     * since contains is called on it.
     */
    public static String appendParams(String url, Map<String, String> paramsMap) {
        StringBuilder params = new StringBuilder();

        if (null != paramsMap) {
            Iterator<String> keys = paramsMap.keySet().iterator();
            while(keys.hasNext()) {
                String key = keys.next();
                params.append("&" + key + "=");
                params.append(paramsMap.get(key));
            }

            String paramStr = params.toString();
            // Every pair was written with a leading "&", so the first one is cut, giving for
            // example "cid=7&cuid=9".
            if (!TextUtils.isEmpty(paramStr) && paramStr.startsWith("&")) {
                paramStr = paramStr.substring(1);
            }

            // When encoding is on, the whole joined string is replaced by one parameter, so
            // "cid=7&cuid=9" is sent as m= followed by ParamEncoder's output for that string.
            if (!EncodeSwitch.encodeDisabled) {
                String m = ParamEncoder.encode(paramStr);
                paramStr = ("m=" + m);
            }

            if (!url.contains("?")) {
                url += "?";
            }

            if (url.endsWith("?")) {
                url += paramStr;
            }
            else {
                url += "&" + paramStr;
            }
        }

        return url;
    }

    /**
     * Joins the pairs exactly as appendParams does, but never passes them through ParamEncoder,
     * whatever EncodeSwitch says, so the receiving end gets plain key=value pairs.
     */
    public static String appendParamsRaw(String url, Map<String, String> paramsMap) {
        StringBuilder params = new StringBuilder();

        if (null != paramsMap) {
            Iterator<String> keys = paramsMap.keySet().iterator();
            while(keys.hasNext()) {
                String key = keys.next();
                params.append("&" + key + "=");
                params.append(paramsMap.get(key));
            }

            String paramStr = params.toString();
            if (!TextUtils.isEmpty(paramStr) && paramStr.startsWith("&")) {
                paramStr = paramStr.substring(1);
            }

            if (!url.contains("?")) {
                url += "?";
            }

            if (url.endsWith("?")) {
                url += paramStr;
            }
            else {
                url += "&" + paramStr;
            }
        }

        return url;
    }

    //闪退日志
    public static String getCrashUrl() {
        String crashUrl;
        // In the test environment this endpoint uses a fixed test host rather than
        // HostConfig.host, as do the ads, CPA monitor, order and link-check getters; the other
        // getters use HostConfig.host.
        if (AdManager.isTestEnv) {
            crashUrl = "https://testad.midongtech.com/api/dd/crash/";
        } else {
            crashUrl = "https://ad.midongtech.com/api/dd/crash/";
        }
        return crashUrl;
    }

    public static String getAppInitUrl(){
        String urlYYlist;
        if (AdManager.isTestEnv) {
            // Test requests go to whatever host HostConfig.host holds when this is called; release
            // builds always use the fixed production path.
            urlYYlist = "https://" + HostConfig.host +"/api/ads/appinit";
        } else {
            urlYYlist = "https://ad.midongtech.com/api/ads/appinit";
        }

        return urlYYlist;
    }

    public static String getYylistUrl(){
        String urlYYlist;
        if (AdManager.isTestEnv) {
            urlYYlist = "https://" + HostConfig.host +"/api/cpa/yylist";
        } else {
            urlYYlist = "https://ad.midongtech.com/api/cpa/yylist";
        }

        return urlYYlist;
    }

    public static String getMonitorUrl() {
        String monitorUrl;
        if (AdManager.isTestEnv) {
            monitorUrl = "https://" + HostConfig.host +"/api/ads/monitor";
        } else {
            monitorUrl = "https://ad.midongtech.com/api/ads/monitor";
        }

        return monitorUrl;
    }

    public static String getAddRecordUrl() {
        String addRecordUrl;
        if (AdManager.isTestEnv) {
            addRecordUrl = "https://" + HostConfig.host +"/api/ads/addrecord";
        } else {
            addRecordUrl = "https://ad.midongtech.com/api/ads/addrecord";
        }

        return addRecordUrl;
    }

    public static String getOutsideTaskOkUrl(Context context) {
        String outsideTaskOkUrl;
        if (AdManager.isTestEnv) {
            outsideTaskOkUrl = "https://" + HostConfig.host +"/api/cps/outsidetaskok";
        } else {
            outsideTaskOkUrl = "https://ad.midongtech.com/api/cps/outsidetaskok";
        }

        return outsideTaskOkUrl;
    }

    public static String getOutsideTaskUrl(Context context) {
        String outsideTaskUrl;
        if (AdManager.isTestEnv) {
            outsideTaskUrl = "https://" + HostConfig.host + "/api/cps/outsidetask";
        } else {
            outsideTaskUrl = "https://ad.midongtech.com/api/cps/outsidetask";
        }

        return outsideTaskUrl;
    }

    public static String getAccessPosUrl(Context context) {
        String outsideTasksUrl;
        if (AdManager.isTestEnv) {
            outsideTasksUrl = "https://" + HostConfig.host +"/api/yyz/accesspos";
        } else {
            outsideTasksUrl = "https://ad.midongtech.com/api/yyz/accesspos";
        }

        return outsideTasksUrl;
    }

    public static String getOutsideTasksUrl(Context context) {
        String outsideTasksUrl;
        if (AdManager.isTestEnv) {
            // The base already ends in "?", so appendParams adds the parameters straight after it
            // with no extra "&".
            outsideTasksUrl = "https://" + HostConfig.host +"/api/cps/outsidetasks?";
        } else {
            outsideTasksUrl = "https://ad.midongtech.com/api/cps/outsidetasks?";
        }

        // Adds pos_code and pos_id on top of the common parameters; pos_id is AdManager.posId
        // turned into text.
        Map<String, String> paramsMap = buildCommonParams(context);
        paramsMap.put("pos_code", "xwz");
        paramsMap.put("pos_id", AdManager.posId + "");

        return appendParams(outsideTasksUrl, paramsMap);
    }

    public static String getAdsUrl(Context context) {
        String adsUrl;
        if (AdManager.isTestEnv) {
            adsUrl = "https://testad.midongtech.com/api/xwzv/getads?";
        } else {
            adsUrl = "https://ad.midongtech.com/api/xwzv/getads?";
        }

        Map<String, String> paramsMap = buildCommonParams(context);
        paramsMap.put("pos_code", "xwz");
        // Same parameter set as the outside-tasks URL, but this endpoint's test host is fixed
        // rather than taken from HostConfig.host.
        paramsMap.put("pos_id", AdManager.posId + "");

        return appendParams(adsUrl, paramsMap);
    }

    public static String getCpaMonitorUrl() {
        String monitorUrl;
        if (AdManager.isTestEnv) {
            monitorUrl = "https://testad.midongtech.com/api/cpa/monitor/";
        } else {
            monitorUrl = "https://ad.midongtech.com/api/cpa/monitor/";
        }

        return monitorUrl;
    }

    public static String getTb618OrderOkUrl() {
        String monitorUrl;
        if (AdManager.isTestEnv) {
            monitorUrl = "https://testad.midongtech.com/api/tb618/orderok/";
        } else {
            monitorUrl = "https://ad.midongtech.com/api/tb618/orderok/";
        }

        return monitorUrl;
    }

    public static String getShareUrl() {
        String shareUrl;
        if (AdManager.isTestEnv) {
            shareUrl = "https://" + HostConfig.host + "/api/wxs/share";
        } else {
            shareUrl = "https://ad.midongtech.com/api/wxs/share";
        }

        return shareUrl;
    }

    public static String buildWebViewErrorUrl(Context context,String url,
                                              String from,
                                              String failingUrl,
                                              String errorCode,
                                              String description) {
        String baseUrl;

        if (AdManager.isTestEnv) {
            baseUrl = "https://" + HostConfig.host + "/api/dd/index?";
        } else {
            baseUrl = "https://ad.midongtech.com/api/dd/index?";
        }

        Map<String, String> paramsMap = buildCommonParams(context);
        // These fixed values label the request as a web view error report, and pos_id ties it to
        // AdManager.posId.
        paramsMap.put("product", "xwz");
        paramsMap.put("type", "webviewerror");
        paramsMap.put("tablename", "dd_sdk_webviewerror");
        paramsMap.put("pos_id", AdManager.posId + "");
        // appendParams does not escape values, so each free-text value is URL-encoded here first:
        // the entry URL, device model, activity name, failing URL and error description. err_code,
        // vendor and the Android version are added as they are.
        paramsMap.put("enter_url", URLEncoder.encode(url));
        paramsMap.put("vendor", DeviceInfo.getVendor());
        paramsMap.put("model", URLEncoder.encode(android.os.Build.MODEL));
        paramsMap.put("android_version", android.os.Build.VERSION.RELEASE);
        paramsMap.put("activity", URLEncoder.encode(from));
        paramsMap.put("url", URLEncoder.encode(failingUrl));
        paramsMap.put("err_code", errorCode);
        paramsMap.put("err_msg", URLEncoder.encode(description));

        return appendParams(baseUrl, paramsMap);
    }

    /**
     * 阅读文章任务打点
     */
    public static String buildReadReportUrl(Context context,
                                            String reportType,
                                            String adid,
                                            String task_url,
                                            String news_url,
                                            long time,
                                            int pos_x,
                                            int pos_y,
                                            int newsokCount) {
        String baseUrl;

        if (AdManager.isTestEnv) {
            baseUrl = "https://" + HostConfig.host + "/api/dd/index?";
        } else {
            baseUrl = "https://ad.midongtech.com/api/dd/index?";
        }

        Map<String, String> paramsMap = buildCommonParams(context);
        paramsMap.put("product", "xwz");
        paramsMap.put("type", "read");
        paramsMap.put("tablename", "dd_xwz_read");
        paramsMap.put("pos_code", "xwz");
        paramsMap.put("report_type", reportType);
        paramsMap.put("adid", adid);
        // Both URLs are encoded before joining so that their own "&", "=" and "?" cannot split the
        // outer query. time, the positions and the count are numbers written as text.
        paramsMap.put("task_url", URLEncoder.encode(task_url));
        paramsMap.put("news_url", URLEncoder.encode(news_url));
        paramsMap.put("time", time + "");
        paramsMap.put("pos_x", pos_x + "");
        paramsMap.put("pos_y", pos_y + "");
        paramsMap.put("newsok_count", newsokCount+"");
        // from_pos_code is read from a static field of MdJavaScriptInterface at the moment the URL
        // is built, so it reflects whatever value was set last.
        paramsMap.put("from_pos_code", MdJavaScriptInterface.from_pos_code);

        return appendParams(baseUrl, paramsMap);
    }

    public static String getAdPackagesUrl(Context context){
        String packagesUrl;
        if (AdManager.isTestEnv) {
            packagesUrl = "https://" + HostConfig.host + "/api/ads/ad_packages?";
        } else {
            packagesUrl = "https://ad.midongtech.com/api/ads/ad_packages?";
        }
        return appendParams(packagesUrl,buildCommonParams(context));
    }

    /**
     * 站外访问日志上报地址
     */
    public static String buildLogUrl(Context context, String adid, String adurl, String url, String title, String referer, String ua) {

        // The base already carries an APIVersion query pair, and the common parameters plus the
        // visit details are added by appendParams. When encoding is on, these are therefore packed
        // into m as well.
        String baseUrl = "https://ggpt.cn-shenzhen.log.aliyuncs.com/logstores/outside_visit_m/track?APIVersion=0.6.0&";

        Map<String, String> paramsMap = buildCommonParams(context);
        paramsMap.put("adid", adid);
        paramsMap.put("adurl", URLEncoder.encode(adurl));
        paramsMap.put("url", URLEncoder.encode(url));
        paramsMap.put("title", URLEncoder.encode(title));
        paramsMap.put("referer", URLEncoder.encode(referer));
        paramsMap.put("ua", URLEncoder.encode(ua));

        return appendParams(baseUrl, paramsMap);
    }

    /**
     * 链接检测接口
     */
    public static String getAntiUrlUrl() {
        String monitorUrl;
        if (AdManager.isTestEnv) {
            monitorUrl = "https://testad.midongtech.com/api/anti/url/";
        } else {
            monitorUrl = "https://ad.midongtech.com/api/anti/url/";
        }

        return monitorUrl;
    }

    public static String getConfiguredUrl(Context context) {
        String configuredUrl = PrefsStore.getInstance(context).getString(ConfigKeys.CONFIGURED_URL);

        // An empty or missing stored URL is returned as it is, without any parameters.
        if (TextUtils.isEmpty(configuredUrl)) {
            return configuredUrl;
        }

        if (!configuredUrl.contains("?")) {
            configuredUrl += "?";
        }

        return appendParams(configuredUrl, buildCommonParams(context));
    }

    public static String buildMonitorUrl(Context context, AdStatInfo adStatInfo, String status, int adCount, int finishPageCount, String shouduUrls) {
        final Map<String, String> paramsMap = buildCommonParams(context);

        // The base already has "?APIVersion=0.6.0", so appendParamsRaw joins the pairs after an
        // "&", as in "...?APIVersion=0.6.0&status=ok&...".
        String baseUrl = "https://ggpt.cn-shenzhen.log.aliyuncs.com/logstores/yyz/track_ua.gif?APIVersion=0.6.0";
        paramsMap.put("report_type", "SDK");
        paramsMap.put("ad_sence", adStatInfo.adSence);
        // Appending "" turns a null url into the text "null" before encoding, so URLEncoder always
        // receives a string; shouduUrls below is handled the same way.
        paramsMap.put("url", URLEncoder.encode(adStatInfo.url+""));
        paramsMap.put("page_count", adStatInfo.pageCount+"");
        paramsMap.put("page_time", adStatInfo.pageTime+"");
        paramsMap.put("ad_source", adStatInfo.adSource);
        paramsMap.put("status", status);
        paramsMap.put("ad_count", adCount+"");
        paramsMap.put("page_url", URLEncoder.encode(shouduUrls+""));
        paramsMap.put("finish_page_count", finishPageCount+"");

        String monitorUrl = null;

        Logger2.debug("aliyunMonitor paramsMap", paramsMap.toString());

        // Uses the raw variant, so the log service receives readable key=value pairs instead of
        // the single m parameter.
        monitorUrl = appendParamsRaw(baseUrl, paramsMap);

        return monitorUrl;
    }
}
