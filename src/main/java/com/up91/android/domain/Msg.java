/*
 * Fetches one page of the user's messages with the given index and size, keeps each item's title
 * and read flag, and wraps them with TotalCount in a Page. Msg is Serializable, so a Page of them
 * can travel as an intent extra, as MessageActivity expects.
 */
package com.up91.android.domain;

import com.up91.android.connect.UPServer;
import com.up91.common.android.connect.Params;
import com.up91.common.android.connect.Verb;
import com.up91.common.android.view.adapter.Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 用户消息 */
public class Msg implements Serializable {
    private String title;
    private boolean hasRead;

    public static Page<Msg> getMsgs(int pageIndex, int pageSize) throws JSONException {
        Params params = new Params();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JSONObject json = new JSONObject(UPServer.getServer().doRequest(Verb.GET, "/msgs", params));
        JSONArray items = json.getJSONArray("Items");
        List<Msg> msgs = new ArrayList<Msg>();
        for (int i = 0; i < items.length(); i++) {
            Msg msg = new Msg();
            msg.title = items.getJSONObject(i).optString("Title");
            msg.hasRead = items.getJSONObject(i).optBoolean("HasRead");
            msgs.add(msg);
        }
        // TotalCount and Items are required and throw if absent, while per-item fields default to
        // empty and false.
        return new Page<Msg>(json.getInt("TotalCount"), msgs);
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasRead() {
        return hasRead;
    }
}
