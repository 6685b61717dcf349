// Stand-in for the MSA OAID SDK (not served by any registry). The device's ids are made once, at
// random, and kept in the device's settings store, as a device keeps its advertising id; the app id
// (AAID) is kept per app. InitSdk answers the listener at once and returns 0 (success).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String STORE = "msa_device_ids";

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences store = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String oaid = id(store, "oaid");
        String vaid = id(store, "vaid");
        String aaid = id(store, "aaid:" + context.getPackageName());
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }

    private static String id(SharedPreferences store, String key) {
        String id = store.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(key, id).apply();
        }
        return id;
    }
}
