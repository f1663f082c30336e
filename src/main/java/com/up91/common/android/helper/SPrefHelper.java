/*
 * Reads and writes int values in one named private preferences file. put uses commit, so the write
 * finishes before the method returns.
 */
package com.up91.common.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SPrefHelper {
    private SharedPreferences mPrefs;

    public SPrefHelper(Context context, String prefName) {
        mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }
}
