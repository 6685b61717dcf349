/*
 * Hands out one shared DDSdkImpl through the DDSdkApi interface, created on first use.
 */
package com.ls.points.lib;

import ddsdk.points.lib.internal.core.DDSdkImpl;
import ddsdk.points.lib.internal.util.ConfigManager2;

import android.content.Context;

import com.ls.points.lib.core.DDSdkApi;

public final class DDSdk {

    /**
     * The singleton instance,
     * created lazily by getInstance().
     */
    public static volatile DDSdkImpl mInstance = null;

    /**
     * Double-checked locking on the volatile field builds the instance at most once across
     * threads.
     */
    public static DDSdkApi getInstance() {
        if (mInstance == null) {
            synchronized (DDSdkApi.class) {
                if (mInstance == null) {
                    mInstance = new DDSdkImpl();
                }
            }
        }
        return mInstance;
    }


    /**
     * Falls back to ConfigManager2's context while no instance exists yet.
     */
    public Context getContext() {
        return mInstance != null ? mInstance.getContext() : ConfigManager2.getInstance().getContext();
    }

}
