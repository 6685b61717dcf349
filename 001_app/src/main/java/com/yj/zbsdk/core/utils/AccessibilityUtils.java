package com.yj.zbsdk.core.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import org.json.JSONArray;

public class AccessibilityUtils {

    /** The ids of the accessibility services that are on. */
    public static JSONArray getAccessibilityServiceList(Context context) {
        JSONArray list = new JSONArray();
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) {
            for (AccessibilityServiceInfo info : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
                list.put(info.getId());
            }
        }
        return list;
    }
}
