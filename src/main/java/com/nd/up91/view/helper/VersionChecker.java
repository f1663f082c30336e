/*
 * Reads the installed versionCode, or 0 if the package lookup fails, and compares it with the
 * Version stored in the app_info preferences.
 */
package com.nd.up91.view.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

public class VersionChecker {
    /** 本应用的versionCode */
    public static int getCurrVersion() {
        Context context = App.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 是否比上次启动时记录的版本新 */
    public static boolean isNewVersion() {
        // With nothing stored, the saved value defaults to 0, so any positive version counts as
        // new.
        return getCurrVersion() > new SPrefHelper(App.getApplication(), "app_info").getInt("Version", 0);
    }
}
