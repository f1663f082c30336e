/*
 * The application object. It publishes itself for static access, runs the start-up setup, and
 * tracks open activities so that exit can finish them all.
 */
package com.up91.common.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.up91.android.connect.OnHandleHeaderParamsListenerImpl;
import com.up91.android.connect.UPServer;
import com.up91.common.AnalyticsModule.ReportConfig;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App sApp;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so they, and static helpers such as ToastHelper.toast, can
        // reach the application. Before this line getApplication returns null and isDebugMode
        // fails.
        sApp = this;
        ReportConfig.initReportConfigOnStart(this);
        OnHandleHeaderParamsListenerImpl.init(this);
        UPServer.init();
    }

    public static Application getApplication() {
        return sApp;
    }

    public static boolean isDebugMode() {
        return (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** 关闭所有打开的界面 */
    public void exit() {
        // Iterates over a copy so the list may change during the loop, for example if a finishing
        // activity calls removeActivity.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}
