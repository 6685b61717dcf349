/*
 * Shows a WebView page at the url passed through getInstance's arguments and connects it to native
 * code through MyJavascript, which the page's JavaScript sees as "aibianxian". Once the view
 * exists, it registers a battery-change receiver, loads the page and wires up the bridge, then
 * registers an activity lifecycle listener and starts network-speed sampling. The hosting activity
 * forwards back-key presses and activity results here, and they pass on to the page and the
 * bridge. onDestroy stops the download service, the bridge and the speed sampling.
 */
package com.valtebex.ibxmodule;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valtebex.ibxmodule.service.DownFileService;
import com.valrinix.deviceinfo.ActivityLifeCycle;
import com.valrinix.deviceinfo.util.NetWorkSpeedUtils;

public class IBXFragment extends Fragment {

    private WebView webView;
    private MyJavascript myJavascript;
    private String url;

    private ProgressBar loading;


    /**
     * The url goes into the arguments bundle so it survives re-creation of the fragment;
     * onViewCreated reads it back under the same "url" key.
     */
    public static IBXFragment getInstance(String url) {
        IBXFragment fragment = new IBXFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private NetWorkSpeedUtils netWorkSpeedUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibx_activity_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null if the fragment was built without getInstance, which would throw
        // here.
        url = getArguments().getString("url");
        webView = view.findViewById(R.id.webView);
        loading = view.findViewById(R.id.loading);
        initReceiver();
        loadUrl(url);
        initAllInfo();
    }

    @Override
    public void onDestroy() {
        try {
            // All three shutdown steps share one try, so an exception in an earlier step skips the
            // later ones and is only printed.
            DownFileService.finishService(getActivity());
            if (myJavascript != null) {
                myJavascript.onDestroy();
                myJavascript = null;
            }
            if (netWorkSpeedUtils != null) {
                netWorkSpeedUtils.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Not a framework override; the hosting activity calls it. Back runs the page's backPre()
     * function, which leaves the navigation decision to the page, and other keys do nothing.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("javascript:backPre()");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge is null until loadUrl has created it and again after onDestroy, so results
        // arriving outside that span are dropped.
        if (myJavascript != null) {
            myJavascript.onActivityResult(requestCode, data);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String h5Url) {
        try {
            webView.loadUrl(h5Url);
            myJavascript = new MyJavascript(webView, this);
            // 在JavaScript中映射android对象
            webView.addJavascriptInterface(myJavascript, "aibianxian");

            // 启用缓存功能
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);// 开启DOM存储
            webSettings.setAppCacheEnabled(true);// 开启应用缓存
            webSettings.setJavaScriptEnabled(true);
            // Hides the loading indicator when the page finishes; later page finishes just keep it
            // hidden.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //关闭loading页面
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册生命周期监听并开始统计网速
     */
    private void initAllInfo() {

        try {
            //注册生命周期监听器
            getActivity().getApplication().registerActivityLifecycleCallbacks(new ActivityLifeCycle());

            //计算网速
            netWorkSpeedUtils = new NetWorkSpeedUtils(getActivity().getApplicationContext());
            // Sampling runs until onDestroy calls stop on this instance.
            netWorkSpeedUtils.startShowNetSpeed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听电量
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state at once and again on every change.
        getActivity().registerReceiver(new IBXBatteryReceiver(), filter);
    }


}
