/*
 * Builds a module from its JSON object and keeps only its title.
 */
package com.up91.android.domain.module;

import org.json.JSONObject;

import java.io.Serializable;

public class Module implements Serializable {
    private String title;

    /** 没有该模块时为null */
    static Module from(JSONObject json) {
        // A missing module comes through as null. A present module without Title gets an empty
        // title from optString.
        if (json == null) {
            return null;
        }
        Module module = new Module();
        module.title = json.optString("Title");
        return module;
    }

    public String getTitle() {
        return title;
    }
}
