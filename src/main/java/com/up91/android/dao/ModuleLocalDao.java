/*
 * Returns the current course's modules from a cache keyed by course ID. On a miss it fetches them
 * from the server and stores them.
 */
package com.up91.android.dao;

import com.up91.android.connect.UPServer;
import com.up91.android.domain.Course;
import com.up91.android.domain.module.Modules;
import com.up91.android.domain.util.CacheFacade;
import com.up91.common.android.cache.ICache;
import com.up91.common.android.connect.Verb;

import org.json.JSONException;
import org.json.JSONObject;

/** 当前课程的模块, 按课程缓存在本地 */
public class ModuleLocalDao {
    private static ICache<Integer, Modules> cache() {
        return new CacheFacade<Integer, Modules>().createCache("modules", 4);
    }

    public static Modules loadModules() {
        Modules modules = cache().get(Course.getCurrID());
        return modules != null ? modules : fetchModules();
    }

    /** 从服务端取得并存入缓存 */
    public static Modules fetchModules() {
        // The ID is read before the request, so the result is filed under the course that was
        // current when the fetch began.
        int courseId = Course.getCurrID();
        try {
            Modules modules = new Modules(new JSONObject(UPServer.getServer().doRequest(Verb.GET, "/%d/modules", null)));
            cache().put(courseId, modules);
            return modules;
        } catch (JSONException e) {
            // Malformed JSON is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
