/*
 * Runs Alipay payment and authorisation through reflection and turns the outcome into callbacks.
 * doPay hands payInfo to a background thread that calls payV2, which builds the SDK's PayTask and
 * invokes its payV2 method; the start and the result are then posted to the activity's UI thread
 * in that order, with status 9000 mapped to postPayFinish and anything else to postPayError.
 * doAuth follows the same path through authV2 but delivers a JSON string to AuthCallback on its
 * worker thread. Reflection failures are not thrown but encoded as negative resultStatus values in
 * the returned map. The helpers keep no state between calls.
 */
package com.torravio.app.task.jtrw.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.torravio.app.task.jtrw.bean.AuthResult;
import com.torravio.app.task.jtrw.bean.PayResult;
import com.torravio.app.task.jtrw.impl.PayResultCallback;
import com.torravio.app.task.jtrw.utils.JsonUtils;
import com.syrivo.tsdk.ads.AuthCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AliPayHelper {

    /**
     * Treats both null and empty as empty, as TextUtils.isEmpty does.
     */
    public static boolean NULL(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Normalises null to an empty string, so the status passed to postPayError is "" rather than
     * null; str("4000") stays "4000".
     */
    public static String str(String str) {
        return NULL(str) ? "" : str;
    }

    public static String getName(Class clazz) {
        String threadName = null;
        try {
            threadName = clazz.getClass().getName() + "";
        } catch (Exception e) {
            return "thread-error";
        }
        return threadName;
    }


    /**
     * 支付宝支付业务
     */
    public static void doPay(final Activity activity, final String payInfo, final PayResultCallback callback) {

        // An empty or null payInfo returns at once without starting a thread or calling any
        // callback.
        if (!TextUtils.isEmpty(payInfo)) {
            // The pay call runs on its own thread, and each callback is posted back to the
            // activity's UI thread.
            Thread payThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Callbacks are posted only while the activity is non-null and not finishing;
                    // otherwise the caller hears nothing for that step.
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.postPayStart();
                            }
                        });
                    }

                    // Runs after the start post is queued, so postPayStart always reaches the UI
                    // queue before the result callback.
                    Map<String, String> result = payV2(activity, payInfo);

                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null map can only come from the reflected call returning null;
                                // it is reported as status -1 with memo result=null.
                                if (result != null) {
                                    PayResult mResult = new PayResult(result);
                                    String resultStatus = mResult.getResultStatus();
                                    // Only status 9000 counts as finished; any other status,
                                    // including the -1 to -6 codes payV2 sets on reflection
                                    // failure, goes to postPayError with PayResult's memo.
                                    if (TextUtils.equals((resultStatus), "9000")) {
                                        callback.postPayFinish();
                                    } else {
                                        callback.postPayError(AliPayHelper.str(resultStatus), mResult.getMemo());
                                    }
                                } else {
                                    callback.postPayError(AliPayHelper.str("-1"), "result=null");
                                }
                            }
                        });
                    }
                }
            });
            payThread.setName(getName(AliPayHelper.class));
            payThread.start();
        }
    }


    /**
     * 支付宝支付业务
     *
     * @param activity
     * @param payInfo
     */
    private static Map<String, String> payV2(Activity activity, String payInfo) {
        // Calls PayTask.payV2(payInfo, true) through reflection, so no compile-time dependency on
        // the SDK is needed. Any of six exception types is caught and returns a map whose
        // resultStatus is -1 to -6; any other runtime exception propagates to the calling thread.
        Map<String, String> result = new HashMap<String, String>();
        try {
            // Without the SDK on the classpath, forName throws ClassNotFoundException and the
            // returned map holds resultStatus -5; if payV2 itself throws, the exception arrives
            // wrapped in InvocationTargetException and gives -3.
            Class<?> AuthTask = Class.forName("com.alipay.sdk.app.PayTask");
            Constructor<?> cons = AuthTask.getConstructor(Activity.class);
            Object authTask = cons.newInstance(activity);

            Method method = authTask.getClass().getMethod("payV2", new Class[]{String.class, boolean.class});
            result = (Map<String, String>) method.invoke(authTask, new Object[]{payInfo, true});

        } catch (IllegalAccessException e) {
            result.put("resultStatus", "-1");
            e.printStackTrace();
        } catch (InstantiationException e) {
            result.put("resultStatus", "-2");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            result.put("resultStatus", "-3");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            result.put("resultStatus", "-4");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            result.put("resultStatus", "-5");
            e.printStackTrace();
        } catch (NullPointerException e) {
            result.put("resultStatus", "-6");
            e.printStackTrace();
        }
        return result;
    }

    public static void doAuth(final Activity activity, final String authInfo, final AuthCallback callback) {
        // Runs authV2 on a new unnamed thread. The callback is invoked on that background thread,
        // not the UI thread, and is skipped if null.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                Map<String, String> result = authV2(activity, authInfo);

                if (callback != null) {
                    // A null map yields "{}"; otherwise AuthResult wraps the map and JsonUtils
                    // serialises it.
                    if (result == null) {
                        callback.callBack2H5("{}");
                    } else {
                        AuthResult mResult = new AuthResult(result, true);
                        callback.callBack2H5(JsonUtils.objToJson(mResult));
                    }
                }

            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    private static Map<String, String> authV2(Activity activity, String authInfo) {
        // Same reflective pattern and -1 to -6 status codes as payV2, applied to
        // AuthTask.authV2(authInfo, true).
        Map<String, String> result = new HashMap<String, String>();
        try {
            Class<?> AuthTask = Class.forName("com.alipay.sdk.app.AuthTask");
            Constructor<?> cons = AuthTask.getConstructor(Activity.class);
            Object authTask = cons.newInstance(activity);
            Method method = authTask.getClass().getMethod("authV2", new Class[]{String.class, boolean.class});
            result = (Map<String, String>) method.invoke(authTask, new Object[]{authInfo, true});
        } catch (IllegalAccessException e) {
            result.put("resultStatus", "-1");
            e.printStackTrace();
        } catch (InstantiationException e) {
            result.put("resultStatus", "-2");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            result.put("resultStatus", "-3");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            result.put("resultStatus", "-4");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            result.put("resultStatus", "-5");
            e.printStackTrace();
        } catch (NullPointerException e) {
            result.put("resultStatus", "-6");
            e.printStackTrace();
        }
        return result;
    }

}
