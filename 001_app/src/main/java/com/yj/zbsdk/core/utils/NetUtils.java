/*
 * Android network helpers built on the application context from ActivityStackManager. They read
 * Wi-Fi scan and connection data, look up a hardware address by trying several sources in turn,
 * convert between dotted IPv4 text and numbers, and report connectivity, VPN and proxy state.
 * getMacAddress drives the address lookup: it tries getConnectedWifiMacAddress first, then one of
 * three version-specific fallbacks, each of which reports failure as an empty string instead of
 * throwing. The remaining helpers are independent of one another and share no state.
 */
package com.yj.zbsdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetUtils {
    /**
     * Returns the last Wi-Fi scan list, or null when the system has no Wi-Fi service.
     */
    public static List<?> getAvailableNetworks() {
        WifiManager mWifiMgr = (WifiManager) ActivityStackManager.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = null;
        if (mWifiMgr != null) {
            scanResults = mWifiMgr.getScanResults();
        }
        return scanResults;
    }

    /**
     * Returns the connected access point's BSSID in upper case, but only when that BSSID also
     * appears in the current scan results. Otherwise, or if any step throws (for example on a null
     * BSSID), it returns an empty string.
     */
    private static String getConnectedWifiMacAddress() {
        String macAddress = "";

        try {
            WifiManager mWifiMgr = (WifiManager) ActivityStackManager.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mWifiMgr != null) {
                List<ScanResult> health = mWifiMgr.getScanResults();
                WifiInfo connectingWifi = mWifiMgr.getConnectionInfo();
                if (health != null && connectingWifi != null) {
                    for (int result = 0; result < health.size(); ++result) {
                        ScanResult item = (ScanResult) health.get(result);
                        if (connectingWifi.getBSSID().equals(item.BSSID)) {
                            macAddress = item.BSSID.toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ;
        }
        return macAddress;
    }

    /**
     * Null when there is no Wi-Fi service; otherwise the connection's integer address formatted by
     * intToIpAddress.
     */
    public static String getIpAddress() {
        WifiInfo wifiInfo = getWifiInfo();
        return wifiInfo != null ? intToIpAddress(wifiInfo.getIpAddress()) : null;
    }

    /**
     * The version checks pick exactly one fallback: below API 23 the WifiInfo address, API 23 the
     * sysfs file, API 24 and above the NetworkInterface list. If every source tried comes back
     * empty, the result is the literal "unknown".
     */
    public static String getMacAddress() {
        String macAddress = getConnectedWifiMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                macAddress = getMacAddress1();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                macAddress = getMacAddress2();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                macAddress = getMacAddress3();
            }
        }

        return TextUtils.isEmpty(macAddress) ? "unknown" : macAddress;
    }

    /**
     * Any exception, including a null address returned by getMacAddress, yields an empty string.
     */
    private static String getMacAddress1() {
        String macAddress;
        try {
            WifiManager wifiManager = (WifiManager) ActivityStackManager.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            macAddress = connectionInfo.getMacAddress();
            macAddress = macAddress.toUpperCase();
        } catch (Exception e) {
            macAddress = "";
        }

        return macAddress;
    }

    /**
     * Reads the first line of the wlan0 address file through a shell cat. A missing or empty line
     * leaves the result empty, and any exception returns an empty string.
     */
    private static String getMacAddress2() {
        Process process = null;
        LineNumberReader lineNumberReader = null;
        InputStreamReader inputStreamReader = null;

        String macAddress = "";
        try {
            String command = "cat /sys/class/net/wlan0/address";
            process = Runtime.getRuntime().exec(command);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            lineNumberReader = new LineNumberReader(inputStreamReader);
            String line = lineNumberReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                macAddress = line.trim();
            }
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(lineNumberReader);
        }

        return macAddress;
    }

    /**
     * Scans every network interface for one named wlan0, ignoring case. If there is no such
     * interface, the hardware address is null or an exception occurs, the result is empty.
     */
    public static String getMacAddress3() {
        String macAddress = "";

        try {
            List all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = all.iterator();

            while (iterator.hasNext()) {
                NetworkInterface nif = (NetworkInterface) iterator.next();
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    byte[] bytes = macBytes;
                    int length = macBytes.length;

                    // Each byte is printed as two upper-case hex digits plus a colon, e.g. {0x0A,
                    // 0x1B, 0xFF} gives "0A:1B:FF:". The check below drops the trailing colon, and
                    // an empty byte array leaves the string empty.
                    for (int i = 0; i < length; ++i) {
                        Byte b = Byte.valueOf(bytes[i]);
                        res1.append(String.format("%02X:", new Object[]{b}));
                    }

                    if (!TextUtils.isEmpty(res1)) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    macAddress = res1.toString();
                }
            }
        } catch (Exception e) {
            ;
        }

        return macAddress;
    }

    public static WifiInfo getWifiInfo() {
        WifiManager mWifiMgr = (WifiManager) ActivityStackManager.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mWifiMgr != null ? mWifiMgr.getConnectionInfo() : null;
    }

    /**
     * Treats the lowest byte as the first octet: 0x0100A8C0 gives 192.168.0.1. Masking each
     * shifted value with 255 keeps every octet in 0 to 255 even when a negative int is widened to
     * long.
     */
    public static String intToIpAddress(long intIp) {
        StringBuffer sb = new StringBuffer();
        sb.append(intIp & 255L).append(".");
        sb.append(intIp >> 8 & 255L).append(".");
        sb.append(intIp >> 16 & 255L).append(".");
        sb.append(intIp >> 24 & 255L);
        return sb.toString();
    }

    public static long ipAddressToint(String ipAddr) {
        String[] ips = ipAddr.split("\\.");
        return (Long.valueOf(ips[0]) << 24) | (Long.valueOf(ips[1]) << 16) | (Long.valueOf(ips[2]) << 8) | Long.valueOf(ips[3]);
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public static Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityStackManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return Boolean.valueOf(networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isVpn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when a VPN-type network exists and reports itself connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static Boolean isWifi() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ActivityStackManager.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                // Type 1 is ConnectivityManager.TYPE_WIFI. Any other active type, no connection or
                // an exception gives false.
                return Boolean.valueOf(activeNetInfo.getType() == 1);
            }
        } catch (Exception e) {
            ;
        }

        return false;
    }

    public static boolean isWifiProxy(Context context) {
        // Reads the JVM's http.proxyHost and http.proxyPort properties. A missing port becomes -1,
        // so both must be set for a true result, and a non-numeric port throws
        // NumberFormatException.
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }
}
