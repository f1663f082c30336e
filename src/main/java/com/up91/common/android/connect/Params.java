/*
 * Ordered request parameters that render as JSON through toString, or as a form-encoded string
 * through toQuery.
 */
package com.up91.common.android.connect;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** 有序的请求参数, toString()为JSON */
public class Params extends LinkedHashMap<String, Object> {
    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }

    /** 表单编码, 用作查询串或POST正文 */
    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : entrySet()) {
                // Keys and values are UTF-8 form-encoded and joined by &, in insertion order.
                // Example: a set to x y and b set to 1 gives a=x+y&b=1. A null value is sent as
                // the text null.
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
