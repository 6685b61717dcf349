package com.yj.zbsdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public enum FormatType {
        HHmmss
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A number of seconds written in the given form, e.g. 3725 as 01:02:05. */
    public static String getNumberTime(String seconds, FormatType type) {
        long s = Long.parseLong(seconds.trim());
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
