package app.task.api;

/**
 * The task platform's addresses: one base URL, read from the setting zbsdk.base_url, and one path
 * per request.
 */
public class ApiUrls {

    private static String base() {
        String url = System.getProperty("zbsdk.base_url", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBaseUrl() {
        return base() + "/";
    }

    public static String getApiUrl() {
        return base() + "/api/";
    }

    public static String imageBaseUrl() {
        return base() + "/img/";
    }

    public static String initUrl() {
        return base() + "/api/sdk/init";
    }

    public static String apiTaskListUrl() {
        return base() + "/api/task/list";
    }

    public static String apiMyOrderTaskListUrl() {
        return base() + "/api/order/list";
    }

    public static String apiGiveUpTaskUrl() {
        return base() + "/api/order/give_up/";
    }

    public static String myOrderPageUrl() {
        return base() + "/h5/order/list?token=";
    }

    public static String rejectDetailPageUrl() {
        return base() + "/h5/order/reject/";
    }

    public static String applySignTaskUrl() {
        return base() + "/api/sign/apply";
    }

    public static String confirmTaskSignUrl() {
        return base() + "/api/sign/confirm";
    }

    public static String submitTaskSignUrl() {
        return base() + "/api/sign/submit";
    }

    public static String reportAdUrl() {
        return base() + "/api/ad/report";
    }

    public static String submitTaskProofUrl() {
        return base() + "/api/task/proof";
    }

    public static String taskStepUrl() {
        return base() + "/api/task/step";
    }

    public static String cpaTaskListUrl() {
        return base() + "/api/cpa/list";
    }

    public static String asoTaskListUrl() {
        return base() + "/api/aso/list";
    }

    public static String zbTaskListUrl() {
        return base() + "/api/zb/list";
    }

    public static String zbMyTaskListUrl() {
        return base() + "/api/zb/my";
    }

    public static String busyTaskDetailsUrl() {
        return base() + "/api/busy/detail/";
    }

    public static String zbTaskDetailsUrl() {
        return base() + "/api/zb/detail/";
    }

    public static String zbTaskDetailsDishuUrl() {
        return base() + "/api/zb/dishu/detail/";
    }

    public static String asoTaskDetailsUrl() {
        return base() + "/api/aso/detail/";
    }

    public static String asoTaskDetailsDishuUrl() {
        return base() + "/api/aso/dishu/detail/";
    }

    public static String cpaTaskDetailsUrl() {
        return base() + "/api/cpa/detail/";
    }

    public static String cpaTaskDetailsDishuUrl() {
        return base() + "/api/cpa/dishu/detail/";
    }

    public static String cplTaskDetailsUrl() {
        return base() + "/api/cpl/detail/";
    }

    public static String getRankCurrentUrl() {
        return base() + "/api/rank/current";
    }

    public static String getRankLastUrl() {
        return base() + "/api/rank/last";
    }

    public static String auditPageUrl() {
        return base() + "/h5/audit/list?token=";
    }

    public static String complaintPageUrl() {
        return base() + "/h5/complaint/list?token=";
    }

    public static String myFansUrl() {
        return base() + "/api/user/fans";
    }

    public static String myAttentionUrl() {
        return base() + "/api/user/attention";
    }

    public static String userPageUrl() {
        return base() + "/h5/user/";
    }
}
