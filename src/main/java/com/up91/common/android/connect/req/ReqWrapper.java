/*
 * Carries one request through UpHttpClientHelper: a fixed verb, URL and parameters, headers that
 * can still change, and the status and body that send fills in.
 */
package com.up91.common.android.connect.req;

import com.up91.common.android.connect.Params;
import com.up91.common.android.connect.Verb;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一次请求: 地址, 方法, 参数, 请求头, 以及返回的状态和内容 */
public class ReqWrapper {
    private final Verb mVerb;
    private final String mCommand;
    /**
     * May be null; send then treats the parameters as empty.
     */
    private final Params mParams;
    /**
     * Keeps insertion order. Adding a name again replaces its value, and names are compared
     * case-sensitively.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    /**
     * The status stays 0 and the response stays null until setResponse runs.
     */
    private int mStatus;
    private String mResponse;

    public ReqWrapper(Verb verb, String command, Params params) {
        mVerb = verb;
        mCommand = command;
        mParams = params;
    }

    public Verb getVerb() {
        return mVerb;
    }

    public String getCommand() {
        return mCommand;
    }

    public Params getParams() {
        return mParams;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public int getStatus() {
        return mStatus;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(int status, String response) {
        mStatus = status;
        mResponse = response;
    }
}
