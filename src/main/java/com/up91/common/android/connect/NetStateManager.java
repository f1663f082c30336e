/*
 * Records the current connection type in a static field that other code reads.
 */
package com.up91.common.android.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateManager {
    public enum NetState {
        WIFY, MOBILE, NOWAY
    }

    /**
     * Null until initCurrConnectionType runs; in the code shown, only that method sets it.
     */
    public static NetState CUR_NETSTATE;

    public static void initCurrConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            CUR_NETSTATE = NetState.NOWAY;
        } else {
            // Only Wi-Fi maps to WIFY. Any other connected type counts as MOBILE.
            CUR_NETSTATE = info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFY : NetState.MOBILE;
        }
    }
}
