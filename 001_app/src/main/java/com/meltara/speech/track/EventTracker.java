package com.meltara.speech.track;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * @description 埋点
 */
public class EventTracker {

    public static void track(String event) {
        track(event, Collections.<String, Object>emptyMap());
    }

    public static void track(String event, Map<String, Object> params) {
        Log.d("EventTracker", event + " " + params);
    }
}
