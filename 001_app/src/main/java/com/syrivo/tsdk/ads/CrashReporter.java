/*
 * Acts as an uncaught-exception handler that builds a plain-text crash report, sends it on, and
 * then passes the exception along. When context is set, it first records the app's version name
 * and code and every static field of Build into objectMap. It then writes all map entries as
 * key=value lines, followed by the stack trace of the exception and of each nested cause. It hands
 * that text, with the exception message, to DeviceUtils2.reportErrorLog, and finally gives the
 * same thread and exception to defaultHandler.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter implements Thread.UncaughtExceptionHandler{
    /**
     * When null, the version info, the Build fields and the upload are all skipped, but the report
     * text is still built and the default handler still runs.
     */
    public Context context;
    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    //CrashReporter实例
    public static CrashReporter instance = new CrashReporter();
    //用来存储设备信息和异常信息
    public Map<String,String> objectMap = new HashMap<String, String>();


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.getLocalizedMessage();
        if (context != null) {
            Context ctx = context.getApplicationContext();
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // versionName can be null in the package info, so the literal text "null" is
                    // stored in its place.
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    String versionCode = packageInfo.versionCode + "";
                    objectMap.put("versionName", versionName);
                    objectMap.put("versionCode",versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
            // Reads every declared static field of Build by reflection. A field whose value is
            // null or cannot be read throws inside the loop and is skipped, so one bad field does
            // not stop the rest.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    objectMap.put(field.getName(), field.get(null).toString());
                } catch (Exception e) {
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        // Entries come out in HashMap order, which is not fixed, so the key order in the report
        // can differ between runs.
        for (Map.Entry<String,String> entry : objectMap.entrySet()){
            sb.append(entry.getKey()+"="+entry.getValue() + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);

        // Walks the cause chain and appends each cause's full trace after the top-level one.
        Throwable cause = ex.getCause();
        while(cause != null){
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        // Closing the PrintWriter flushes it, so the whole trace is in writer before toString
        // reads it.
        pw.close();
        String result = writer.toString();
        sb.append(result);
        try {
            if (context != null) {
                String errorMsg = sb.toString();
                // getMessage may return null, in which case crashType is stored as null.
                String ErrorType = ex.getMessage();
                if (!TextUtils.isEmpty(errorMsg) && context != null) {
                    Context ctx = context.getApplicationContext();
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("errorMsg", errorMsg);
                    hashMap.put("errorCode", "10000");
                    hashMap.put("crashType",ErrorType);
                    DeviceUtils2.reportErrorLog(ctx, hashMap);
                }
            }
        } catch (Exception e) {
        }
        // Runs after the report attempt, so any failure in reporting, which the empty catch
        // swallows, still reaches the default handling.
        defaultHandler.uncaughtException(thread,ex);
    }
}
