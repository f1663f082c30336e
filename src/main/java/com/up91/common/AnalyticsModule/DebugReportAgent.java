/*
 * Forwards a timed analytics event to MobclickAgent only while ReportConfig.DEBUG_REPORT_MODE is
 * on; otherwise the call does nothing.
 */
package com.up91.common.AnalyticsModule;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 说明：仅在调试报表开启时上报
 */
public class DebugReportAgent {

    public static void accessTimeDuration(Context context, String event_id, String label, long millis) {
        if (ReportConfig.DEBUG_REPORT_MODE) {
            MobclickAgent.onEventDuration(context, event_id, label, millis);
        }
    }

}
