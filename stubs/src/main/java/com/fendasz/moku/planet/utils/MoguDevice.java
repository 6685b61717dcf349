// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the device's ids. The device
// id is an MD5 of ANDROID_ID, or of an id made once and kept in the app's preferences where there is
// none; the OAID is the one the app handed to MokuHelper.initOaid (the MSA OAID SDK is not served),
// answered on the main thread, an error where there is none.
package com.fendasz.moku.planet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class MoguDevice {
    private static final MoguDevice INSTANCE = new MoguDevice();

    public static MoguDevice getInstance() {
        return INSTANCE;
    }

    public static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("moku_device", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void oaid(Context context, MoguOaidCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String oaid = MokuHelper.getOaid();
            if (TextUtils.isEmpty(oaid)) {
                callBack.oaidError(new MokuException("no OAID on this device"));
            } else {
                callBack.oaidSuccess(oaid);
            }
        });
    }
}
