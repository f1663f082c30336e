/*
 * Holds the fixed settings that the network and cache code build on, all computed once when the
 * class loads. The service addresses are all joined from RAW_API: API_URL is RAW_API followed by
 * /v1, and the two URIs each add their own path. The tests take their server port from RAW_API.
 */
package com.up91.android.domain.config;

import android.os.Environment;

public class Config {
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/up91/c1210/cache";
    public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    public static final String RAW_API = "http://localhost:18091";
    public static final String API_VERSION = "v1";
    public static final String API_URL = RAW_API + "/" + API_VERSION;
    public static final String ORIGIN = "400130021000";
    public static final String APP_ID = "1210";
    public static final String PC = "c1210";
    public static final String QT = "1";
    public static final String COMMUNICATE_URI = RAW_API + "/communicate/MPQuestionSubmit.aspx";
    public static final String RECOMMEND_URI = RAW_API + "/recommend";
}
