/*
 * Holds the current course selection in the current_course preferences and a cached course list,
 * and wraps course-level server calls. getCourses(false) only reads the cache, so it returns null
 * until a getCourses(true) call has succeeded and stored the list. Instances get their fields from
 * the server's JSON in getCourses.
 */
package com.up91.android.domain;

import android.content.SharedPreferences;

import com.up91.android.connect.UPServer;
import com.up91.android.domain.util.CacheFacade;
import com.up91.common.android.App;
import com.up91.common.android.cache.ICache;
import com.up91.common.android.connect.Verb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course implements Serializable {
    private static final String PREF_NAME = "current_course";
    private static final String KEY_LIST = "list";

    private int id;
    private String title;
    private String organTitle;
    private String logoAddress;
    private double price;

    private static SharedPreferences prefs() {
        return App.getApplication().getSharedPreferences(PREF_NAME, 0);
    }

    private static ICache<String, ArrayList<Course>> cache() {
        return new CacheFacade<String, ArrayList<Course>>().createCache("courses", 1);
    }

    /** 当前课程ID, 没有时为0 */
    public static int getCurrID() {
        // Reads 0 when no course has been saved.
        return prefs().getInt("id", 0);
    }

    public static void saveCurrentCourse(int id, String title, String organTitle) {
        // id, title and organTitle are written in one commit, which runs synchronously, and its
        // success flag is ignored.
        prefs().edit().putInt("id", id).putString("title", title).putString("organTitle", organTitle).commit();
    }

    /** fromRemote为false时取缓存的列表(没有时为null), 否则从服务端取得并缓存 */
    public static List<Course> getCourses(boolean fromRemote) throws JSONException {
        if (!fromRemote) {
            return cache().get(KEY_LIST);
        }
        JSONArray array = new JSONArray(UPServer.getServer().doRequest(Verb.GET, "/courses", null));
        ArrayList<Course> courses = new ArrayList<Course>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Course course = new Course();
            // Id is required and throws if absent. The other fields default, and a missing Price
            // becomes NaN.
            course.id = json.getInt("Id");
            course.title = json.optString("Title");
            course.organTitle = json.optString("OrganTitle");
            course.logoAddress = json.optString("LogoAddress");
            course.price = json.optDouble("Price");
            courses.add(course);
        }
        // The whole list replaces the cached one under a single key.
        cache().put(KEY_LIST, courses);
        return courses;
    }

    /** 未加入该课程时抛出BizException */
    public static void checkJoinStatus(int courseId) {
        // The response body is ignored, and only whether the request throws matters.
        UPServer.getServer().doRequest(Verb.GET, "/" + courseId + "/joinstatus", null);
    }

    public void activateCourse() {
        // Posts for this instance's id, and the response body is ignored.
        UPServer.getServer().doRequest(Verb.POST, "/" + id + "/activate", null);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrganTitle() {
        return organTitle;
    }

    public String getLogoAddress() {
        return logoAddress;
    }

    public double getPrice() {
        return price;
    }
}
