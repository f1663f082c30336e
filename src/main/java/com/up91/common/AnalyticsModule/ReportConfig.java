/*
 * Holds process-wide reporting flags that AnalyticsAgent reads. The field defaults apply until
 * initReportConfigOnStart replaces them from the app's manifest data and pushes the local debug
 * setting into the analytics library.
 */
package com.up91.common.AnalyticsModule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 说明：统计报表
 *
 */
public class ReportConfig {

    public static boolean ERROR_REPORT_MODE = true;
    public static boolean DEBUG_REPORT_MODE = false;
    public static boolean LOCAL_DEBUG_REPORT_MODE = true;
    public static boolean ANALYTICS_REPORT_MODE = true;


    public static void initReportConfigOnStart(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo
                    (context.getPackageName(), PackageManager.GET_META_DATA);
            // Local debug logging follows the build's debuggable flag. Each other flag comes from
            // a manifest meta-data boolean, and Bundle.getBoolean yields false for a missing key.
            LOCAL_DEBUG_REPORT_MODE = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            DEBUG_REPORT_MODE = appInfo.metaData.getBoolean("debugInfo");
            ERROR_REPORT_MODE = appInfo.metaData.getBoolean("errorReport");
            ANALYTICS_REPORT_MODE = appInfo.metaData.getBoolean("analyticsReport");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ReportConfig", "initReportConfigOnStart error");
            // If the package lookup fails, the field defaults are restored.
            ERROR_REPORT_MODE = true;
            DEBUG_REPORT_MODE = false;
            LOCAL_DEBUG_REPORT_MODE = true;
            ANALYTICS_REPORT_MODE = true;
        }

        // Runs after both paths, so the library's debug mode and log output match
        // LOCAL_DEBUG_REPORT_MODE.
        MobclickAgent.setDebugMode(LOCAL_DEBUG_REPORT_MODE);
        com.umeng.common.Log.LOG = LOCAL_DEBUG_REPORT_MODE;
    }


    public static void setSessionContinueMillis(long millis) {
        MobclickAgent.setSessionContinueMillis(millis);
    }

}
