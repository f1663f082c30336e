/*
 * Forwards lifecycle and event reports to MobclickAgent through static helpers. Event methods send
 * only while ReportConfig.ANALYTICS_REPORT_MODE is true, and some also log to logcat when
 * LOCAL_DEBUG_REPORT_MODE is set. Both flags are read on every call, so they follow whatever
 * ReportConfig.initReportConfigOnStart last set. The key-value overload packs its arguments into a
 * map and hands it to the map overload.
 */
package com.up91.common.AnalyticsModule;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：统计报表
 *
 */
public class AnalyticsAgent {


    /**
     * Unlike the event methods, resume and pause are not gated by ANALYTICS_REPORT_MODE and always
     * reach MobclickAgent.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String event_id) {
        if (ReportConfig.ANALYTICS_REPORT_MODE) {
            MobclickAgent.onEvent(context, event_id);
        }
    }

    public static void onEvent(Context context, String event_id, String label) {
        if (ReportConfig.ANALYTICS_REPORT_MODE) {
            MobclickAgent.onEvent(context, event_id, label);
            if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
                Log.d("Analytics", "onEvent " + event_id + "," + label);
            }

        }
    }

    public static void onEvent(Context context, String event_id, Map<String, String> map) {
        if (ReportConfig.ANALYTICS_REPORT_MODE) {
            // The map is cast to HashMap, so callers must pass a HashMap instance, as the
            // key-value overload does.
            MobclickAgent.onEvent(context, event_id, (HashMap) map);
        }
    }


    public static void onEvent(Context context, String event_id, String key, String value,
                               String... moreKeyValues) {
        if (ReportConfig.ANALYTICS_REPORT_MODE) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            // Extra arguments are read as key, value pairs: ("a","1","b","2") adds a=1 and b=2.
            // With fewer than two extras, length >> 1 is 0, so none are added; an odd last key is dropped.
            if (moreKeyValues != null && moreKeyValues.length >> 1 > 0) {
                for (int i = 0; i + 1 < moreKeyValues.length; i += 2) {
                    map.put(moreKeyValues[i], moreKeyValues[i + 1]);
                }
            }
            // The map overload checks ANALYTICS_REPORT_MODE again and does not log, so the debug
            // line below shows only the first key and value, not the extra pairs.
            onEvent(context, event_id, map);
            if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
                Log.d("Analytics", "onEventKeyValue " + event_id + "," + key + "," + value);
            }
        }
    }

    public static void onEventDuration(Context context, String event_id, String label,
                                       long millis) {
        if (ReportConfig.ANALYTICS_REPORT_MODE) {
            MobclickAgent.onEventDuration(context, event_id, label, millis);
            if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
                Log.d("Analytics", "onEventDuration " + event_id + "," + label + "," + millis);
            }
        }
    }

}
