/*
 * Requests details for the given course IDs in one call and maps each returned object to a
 * Course2, in the server's order.
 */
package com.up91.android.dao;

import com.up91.android.connect.UPServer;
import com.up91.android.domain.course.Course2;
import com.up91.common.android.connect.Params;
import com.up91.common.android.connect.Verb;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 按ID取得课程详情 */
public class Course2HttpDao {
    private List<Integer> mIds;

    public Course2HttpDao(List<Integer> ids) {
        mIds = ids;
    }

    public List<Course2> list() throws JSONException {
        Params params = new Params();
        // Example: ids [3, 7] become "3,7".
        params.put("ids", StringUtils.join(mIds, ","));
        JSONArray array = new JSONArray(UPServer.getServer().doRequest(Verb.GET, "/courses/info", params));
        List<Course2> list = new ArrayList<Course2>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Course2 course = new Course2();
            // Id is required and throws if absent, while the other fields fall back to defaults.
            course.setId(json.getInt("Id"));
            course.setTitle(json.optString("Title"));
            course.setOrganTitle(json.optString("OrganTitle"));
            course.setLogoUrl(json.optString("LogoUrl"));
            // Summary defaults to null rather than an empty string when missing.
            course.setSummary(json.optString("Summary", null));
            course.setAvgEvaluateScore((float) json.optDouble("AvgEvaluateScore", 0));
            // Both prices read the same Price field, so the discounted and source prices are equal
            // here.
            course.setDisPrice(json.optDouble("Price"));
            course.setSourcePrice(json.optDouble("Price"));
            list.add(course);
        }
        return list;
    }
}
