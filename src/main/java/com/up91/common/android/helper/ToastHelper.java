/*
 * Shows short or long toasts. The overload without a Context uses the application from App, so it
 * works only after App.onCreate has run. Toasts need a thread with a Looper, such as the main
 * thread.
 */
package com.up91.common.android.helper;

import android.content.Context;
import android.widget.Toast;

import com.up91.common.android.App;

public class ToastHelper {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    public static void toast(String msg) {
        toast(App.getApplication(), msg);
    }

    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
