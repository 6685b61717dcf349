package ddsdk.points.lib.internal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The sign of the points pages' URLs: MD5 as 32 lower-case hex digits. */
public final class Md5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
