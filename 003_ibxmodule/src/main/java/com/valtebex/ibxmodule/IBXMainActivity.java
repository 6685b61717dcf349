/*
 * Entry screen that obtains a device identifier, initializes IBXSdk with it, asks the server for
 * the H5 page address, and shows that page in an IBXFragment. How the identifier is obtained
 * depends on the OS level: below Android 6 the IMEI is read directly, from 6 through 9 the
 * phone-state permission is requested first, and from 10 on the OAID from MiitHelper is used.
 * Every path ends in init, which calls getH5Url. getH5Url runs two requests side by side: one for
 * the page address, which replaces the loading view with the fragment, and one for a status-bar
 * color, which is stored in themeColor. Back presses and activity results are forwarded to the
 * fragment.
 */
package com.valtebex.ibxmodule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.valtebex.ibxmodule.constants.Constants;
import com.valtebex.ibxmodule.utils.IBXAppUtils;
import com.valtebex.ibxmodule.utils.MiitHelper;
import com.valrinix.deviceinfo.util.IMEIUtil;

/**
 * 主页
 */

public class IBXMainActivity extends Activity {

    /**
     * The last color passed to setStatusBarColor; it is static, so it can be read without an
     * activity instance.
     */
    public static int themeColor;

    /**
     * Stays null until the H5 address arrives, which is why both forwarding methods check it.
     */
    IBXFragment ibxFragment;

    private ProgressBar loading;

    /**
     * supportOAID is set by the OAID callback; the id strings start as "-1".
     */
    static boolean supportOAID = false;
    static String oaid = "-1";
    static String vaid = "-1";
    static String aaid = "-1";

    /**
     * Matched in onRequestPermissionsResult to resume the IMEI path.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 2020;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibx_activity_fragment);
        loading = findViewById(R.id.loading);
        //状态栏颜色
        StatusBarUtils.setIBXColor(this, Color.BLACK);

        // For example, API 26 takes the permission path and API 29 takes the OAID path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initForAndroid5();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            initForAndroid6();
        } else {
            initForAndroid10();
        }
    }

    private void initFragment(String url) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ibxFragment = IBXFragment.getInstance(url);

        ft.replace(R.id.flContainer, ibxFragment);
        // commitAllowingStateLoss is used because this runs from a network callback that can land
        // after onSaveInstanceState, where a normal commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     */
    private void setStatusBarColor(int color) {
        try {
            // Called from the color-request thread, so the view change is posted to the UI thread.
            themeColor = color;
            runOnUiThread(() -> {
                try {
                    StatusBarUtils.setIBXColor(this, color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面自身发起的请求（如应用使用权限设置页）的结果交给 IBXFragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ibxFragment != null) {
            // Lets the fragment's bridge see results of requests started through this activity,
            // such as the usage settings page.
            ibxFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, back is always consumed and the page's backPre decides what
        // happens. Before that, the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ibxFragment != null) {
                ibxFragment.onKeyDown(keyCode, event);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initForAndroid10() {
        MiitHelper miitHelper = new MiitHelper();
        miitHelper.getDeviceIds(this, new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvailed(boolean isSupport, String oaId, String aaId, String vaId) {
                // init runs before supportOAID is updated, on whatever thread MiitHelper calls
                // back on.
                init(oaId);
                supportOAID = isSupport;
            }
        });
    }

    /**
     * 初始化拿IMEI
     */
    private void initForAndroid6() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any permission in Constants.IMEI_PERMISSIONS is missing, the user is asked and
            // the flow stops here; it continues in onRequestPermissionsResult.
            if (IBXAppUtils.lacksPermissions(this, Constants.IMEI_PERMISSIONS)) {
                requestPermissions(Constants.IMEI_PERMISSIONS, READ_PHONE_STATE_REQUEST_CODE);
                return;
            }
        }
        initForAndroid5();
    }

    private void initForAndroid5() {
        // Whatever IMEIUtil returns, including an empty value, becomes the device id passed to
        // init.
        String imei = IMEIUtil.getIMEI(this);
        init(imei);
    }

    private void init(String deviceId) {
        // Reuses the key, target id and secret already stored in IBXSdk and replaces only the
        // device info; the empty returnUrl is ignored.
        IBXSdk.getInstance().init(getApplication(), IBXSdk.mAppKey, IBXSdk.mTargetId, deviceId, IBXSdk.mAppSecret, "");
        getH5Url();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == READ_PHONE_STATE_REQUEST_CODE) {
            // Only a granted READ_PHONE_STATE entry continues to initForAndroid5, and every other
            // entry shows the dialog. A cancelled request has empty arrays, so nothing runs and
            // the loading view stays.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //赋值
                    initForAndroid5();
                } else {
                    //给出错误提示
                    showNoPermission();
                }
            }
        }
    }

    private void showNoPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还未获取手机状态权限，现在去获取？");
        // Confirming opens the app's permission settings; cancelling closes this screen.
        builder.setPositiveButton("确定", (dialog, which) -> IBXAppUtils.jumpPermissionSetting(this));
        builder.setNegativeButton("取消", (dialog, which) -> { //设置否定按钮的单击事件
            finish();
        });
        builder.show();
    }

    /**
     * POST请求 获取 H5地址
     */
    private void getH5Url() {
        // SDK callbacks arrive on the IBXSdk executor thread, so the view work is posted to the UI
        // thread.
        IBXListener ibxListener = new IBXListener() {
            @Override
            public void success(String url) {
                LogUtil.info("加载 - " + url);
                IBXMainActivity.this.runOnUiThread(() -> {
                    try {
                        //关闭loading页面
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        initFragment(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void failed(Object obj) {
                LogUtil.info(obj);
                // On failure only the loading view is hidden; no fragment is created, so the
                // container stays empty.
                if (loading != null) {
                    IBXMainActivity.this.runOnUiThread(() ->
                            loading.setVisibility(View.GONE));
                }
            }
        };
        // isHighCost picks the endpoint, and both calls go through IBXSdk.post with the same
        // listener.
        if (IBXSdk.getInstance().isHighCost()) {
            IBXSdk.getInstance().requestIBXHighUrl(ibxListener);
        } else {
            IBXSdk.getInstance().post(ibxListener);
        }

        /*
         *  Get请求
         *  获取state 背景，并赋值
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response body is parsed as a color string such as "#FF0000"; a parse failure
                // or a failed request falls back to black.
                String url = IBXSdk.RELEASE_HOST + "/igame/h5/v1.0/imoney/getStateColor";
                url += "?appKey=" + IBXSdk.mAppKey;

                new BepHttpClient(url).request(null, "GET", new IBXListener() {
                    @Override
                    public void success(String url) {
                        //设置颜色值
                        try {
                            setStatusBarColor(Color.parseColor(url));
                        } catch (Exception e) {
                            e.printStackTrace();
                            setStatusBarColor(Color.BLACK);
                        }
                    }

                    @Override
                    public void failed(Object obj) {
                        setStatusBarColor(Color.BLACK);
                    }
                });
            }
        }).start();
    }
}
