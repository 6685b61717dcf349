package ddsdk.points.lib.internal.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;

/** Permissions and device ids for the points pages. */
public final class PermissionHelper {

    public static final int REQUEST_STORAGE = 0x1101;

    public static volatile PermissionHelper instance;

    public PermissionCallback pending;

    public interface PermissionCallback {
        void onPermissionResult(boolean show);

        void onDeviceId(String deviceId);
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /** Whether the app's manifest asks for the permission. */
    public boolean isDeclared(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The device id: the oaid the app passed, else the Android id. */
    public String getDeviceId(Context context) {
        String oaid = ConfigManager2.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void requestDeviceId(Activity activity, PermissionCallback callback) {
        callback.onDeviceId(getDeviceId(activity));
    }

    /** The device's IMEI where the system still gives it, else empty. */
    public String getImeis(Context context) {
        try {
            if (isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                return imei == null ? "" : imei;
            }
        } catch (RuntimeException e) {
            Logger2.log("getImeis:" + e);
        }
        return "";
    }

    public void requestStoragePermission(Activity activity, PermissionCallback callback) {
        if (isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onPermissionResult(true);
            return;
        }
        pending = callback;
        activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        callback.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /** No screen is started for a result here; nothing waits on one. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        pending = null;
    }
}
