/*
 * Picks the implementation behind IWebView. When enabledX5 is set, getIWebView builds the X5
 * WebView by reflection and wraps it in the X5WebViewModule adapter, returning that only if isX5
 * confirms it. Every other path returns a WebViewWrapper around a platform WebView sized
 * MATCH_PARENT: X5 disabled, missing classes, a false isX5 or a caught exception.
 */
package com.torravio.app.task.jtrw.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torravio.app.task.jtrw.impl.IWebView;
import com.syrivo.tsdk.ads.WebViewWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class X5Helper {
    /**
     * Static and false by default, so unless it is set beforehand every call yields the platform
     * WebView.
     */
    public static boolean enabledX5 = false;

    public static IWebView getIWebView(Context context) {
        try {
            View mWv = getX5WebView(context);
            IWebView webView = null;
            //反射x5对象
            if (mWv != null) {
                // The adapter's constructor is looked up by the exact runtime class of the X5
                // view.
                Class<?> clazz = Class.forName("com.mzq.jtrw.tbsadapter.x5tbs.X5WebViewModule");
                Constructor<?> constructor = clazz.getConstructor(mWv.getClass());
                webView = (IWebView) constructor.newInstance(mWv);
                if (webView != null) {
                    // If isX5 is false, the X5 view is dropped and a platform WebView is used
                    // instead.
                    if (webView.isX5(context)) {
                        return webView;
                    } else {
                        WebView mWebView = new WebView(context);
                        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        return new WebViewWrapper(context, mWebView);
                    }
                }
            }
            WebView mWebView = new WebView(context);
            mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new WebViewWrapper(context, mWebView);
        } catch (Exception e) {
            e.getMessage();

            e.printStackTrace();
        }
        WebView mWebView = new WebView(context);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new WebViewWrapper(context, mWebView);
    }

    private static View getX5WebView(Context context) {
        if (!enabledX5) {
            return null;
        }
        // Only reflective exceptions are caught, and each one returns null, which getIWebView
        // treats as no X5.
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.WebView");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            View mWebView = (View) constructor.newInstance(context);
            return mWebView;
        } catch (IllegalAccessException e1) {

        } catch (InstantiationException e) {

        } catch (InvocationTargetException e) {

        } catch (NoSuchMethodException e) {

        } catch (ClassNotFoundException e) {

        }
        return null;
    }


}
