/*
 * Measures the time between a begin call and an end call for the same id. Start times are kept in
 * a static map shared by all callers, and the id is reported as both the event id and the label.
 */
package com.up91.common.android.helper;

import android.content.Context;

import com.up91.common.AnalyticsModule.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/** 统计两个时间点之间的耗时 */
public class TimeDuration {
    private static final Map<String, Long> sBegins = new HashMap<String, Long>();

    public static void onEventBegin(Context context, String id) {
        sBegins.put(id, System.currentTimeMillis());
    }

    public static void onEventEnd(Context context, String id) {
        // Removing the start time means an end with no matching begin reports nothing. A second
        // begin overwrites the first start time.
        Long begin = sBegins.remove(id);
        if (begin != null) {
            AnalyticsAgent.onEventDuration(context, id, id, System.currentTimeMillis() - begin);
        }
    }
}
