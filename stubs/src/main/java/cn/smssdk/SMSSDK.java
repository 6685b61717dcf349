// Stand-in for MobTech's SMS SDK (cn.smssdk, not served): issues a verification code per country
// and phone, prints it where the host shows its output (in place of the text message), checks a
// submitted code against it (the setting smssdk.code fixes the code), and answers every listener from a worker thread as the SDK does.
package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSSDK {
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    /** Zone code and the pattern a phone number of that zone follows. */
    private static final String[][] ZONES = {
            {"86", "^1[3-9]\\d{9}$"}, {"852", "^[569]\\d{7}$"}, {"853", "^6\\d{7}$"},
            {"886", "^9\\d{8}$"}, {"1", "^\\d{10}$"}, {"44", "^7\\d{9}$"}, {"81", "^[789]0\\d{8}$"},
    };

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SMSSDK");
        t.setDaemon(true);
        return t;
    });
    private static final SecureRandom random = new SecureRandom();
    private static volatile String appKey;

    public static void initSDK(Context context, String key, String secret) {
        appKey = key == null || key.isEmpty() || secret == null || secret.isEmpty() ? null : key;
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getSupportedCountries() {
        answer(EVENT_GET_SUPPORTED_COUNTRIES, () -> {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            for (String[] zone : ZONES) {
                HashMap<String, Object> row = new HashMap<>();
                row.put("zone", zone[0]);
                row.put("rule", zone[1]);
                list.add(row);
            }
            return list;
        });
    }

    public static void getVerificationCode(String country, String phone) {
        answer(EVENT_GET_VERIFICATION_CODE, () -> {
            issue(country, phone, "SMS");
            return Boolean.FALSE;
        });
    }

    public static void getVoiceVerifyCode(String country, String phone) {
        answer(EVENT_GET_VOICE_VERIFICATION_CODE, () -> {
            issue(country, phone, "voice");
            return null;
        });
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        answer(EVENT_SUBMIT_VERIFICATION_CODE, () -> {
            String key = key(country, phone);
            String issued = codes.get(key);
            if (issued == null || !issued.equals(code)) {
                throw new IllegalArgumentException("verification code is wrong for " + key);
            }
            codes.remove(key);
            HashMap<String, Object> res = new HashMap<>();
            res.put("country", zone(country));
            res.put("phone", phone);
            return res;
        });
    }

    private static void issue(String country, String phone, String channel) {
        String zone = zone(country);
        String rule = null;
        for (String[] z : ZONES) {
            if (z[0].equals(zone)) {
                rule = z[1];
            }
        }
        if (rule == null) {
            throw new IllegalArgumentException("unsupported country " + country);
        }
        if (phone == null || !phone.matches(rule)) {
            throw new IllegalArgumentException("phone number " + phone + " is invalid for +" + zone);
        }
        // the setting smssdk.code fixes the code that is issued, for call files and tests
        String code = System.getProperty("smssdk.code", String.format("%04d", random.nextInt(10000)));
        codes.put(key(country, phone), code);
        System.out.println("[SMSSDK] " + channel + " code for " + key(country, phone) + ": " + code);
    }

    private interface Work {
        Object run() throws Exception;
    }

    private static void answer(int event, Work work) {
        worker.execute(() -> {
            int result;
            Object data;
            try {
                if (appKey == null) {
                    throw new IllegalStateException("SMSSDK is not initialised with an app key and secret");
                }
                data = work.run();
                result = RESULT_COMPLETE;
            } catch (Exception e) {
                data = e;
                result = RESULT_ERROR;
            }
            for (EventHandler h : handlers) {
                h.afterEvent(event, result, data);
            }
        });
    }

    private static String zone(String country) {
        return country == null ? "" : country.startsWith("+") ? country.substring(1) : country;
    }

    private static String key(String country, String phone) {
        return "+" + zone(country) + " " + phone;
    }
}
