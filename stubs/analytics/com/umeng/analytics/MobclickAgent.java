// Stand-in for the Umeng analytics SDK: records each event in EVENTS instead of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MobclickAgent {
    /** Each event as {id, label or map, duration or null}. */
    public static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<Object[]>());
    private static boolean sDebug;

    /**
     * Empty here, unlike the Umeng SDK, where onResume and onPause track each activity's session
     * time.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String id) {
        record(id, null, null);
    }

    public static void onEvent(Context context, String id, String label) {
        record(id, label, null);
    }

    public static void onEvent(Context context, String id, HashMap map) {
        record(id, map, null);
    }

    public static void onEventDuration(Context context, String id, String label, long millis) {
        record(id, label, millis);
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    private static void record(String id, Object labelOrMap, Long millis) {
        EVENTS.add(new Object[] {id, labelOrMap, millis});
        if (sDebug) {
            Log.d("MobclickAgent", id + " " + labelOrMap + " " + millis);
        }
    }
}
