/*
 * Splits one JSON object into three module slots, each parsed by Module.from.
 */
package com.up91.android.domain.module;

import org.json.JSONObject;

import java.io.Serializable;

/** 课程的模块: 章节练习, 模拟考试, 竞赛 */
public class Modules implements Serializable {
    private Module chapter, simulate, race;

    /**
     * json must not be null. A key that is absent, or whose value is not an object, leaves its
     * getter returning null.
     */
    public Modules(JSONObject json) {
        chapter = Module.from(json.optJSONObject("Chapter"));
        simulate = Module.from(json.optJSONObject("Simulate"));
        race = Module.from(json.optJSONObject("Race"));
    }

    public Module getChapter() {
        return chapter;
    }

    public Module getSimulate() {
        return simulate;
    }

    public Module getRace() {
        return race;
    }
}
