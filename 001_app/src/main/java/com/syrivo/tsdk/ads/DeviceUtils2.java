package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;
import com.torravio.app.task.jtrw.user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Device helpers of the task SDK: permissions, files and images, toasts, and the error reports sent
 * to the platform.
 */
public class DeviceUtils2 {
    /** The SDK's own version, sent with the plugin request beside the host app's. */
    public static final String VERSION_CODE = "1";
    public static final String VERSION_NAME = "1.0.0";
    public static final String ERROR_PATH = "/appInfoController.do?saveErrorLog";

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel("mzq_task_helper", AppUtils2.getAppName(context), NotificationManager.IMPORTANCE_LOW));
            }
        }
    }

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A query parameter of a url, or null. */
    public static String extractParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionCode(Context context) {
        return VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        return VERSION_NAME;
    }

    // ---- files and images ----

    public static File getImageDir(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "mzq_image");
        dir.mkdirs();
        return dir;
    }

    public static boolean imageExists(Context context, String name) {
        return new File(getImageDir(context), name).exists();
    }

    public static String getTempPath(String dir, String fileName) {
        return dir + File.separator + fileName;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Saves a bitmap as JPEG into the pictures folder and returns its path. */
    public static String saveBitmapToCache(Context context, Bitmap bitmap) throws Exception {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getImageDir(context);
        }
        dir.mkdirs();
        File file = new File(dir, "mzq_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static void saveImageAsync(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        ThreadPoolHolder.executor.execute(new SaveImageTask(context, bitmap, listener));
    }

    /** Copies the image behind a uri into the image folder, so that the page uploads a copy. */
    public static File copyImageFromUri(Context context, String uri) throws Exception {
        File file = new File(getImageDir(context), "copy_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    public static File compressImage(Context context, File source, String uri) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        File file = new File(getImageDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    // ---- error reports ----

    public static void reportError(Context context, String errorCode, String errorMsg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        reportErrorLog(context, params);
    }

    public static void reportErrorLog(Context context, Map<String, String> log) {
        if (context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(log);
        params.put("appId", UserInfo.getInstance().getAppId(context));
        params.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));
        params.put("sysApiVersion", Build.VERSION.SDK_INT + "");
        RequestExecutor.execute(new ReportRequest(params, UrlBuilder.buildUrl(ERROR_PATH), new NoOpResultCallback()));
    }
}
