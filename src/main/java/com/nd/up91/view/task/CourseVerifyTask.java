/*
 * Queries the server for the current course's Valid flag, records it on the shared User, and
 * returns it boxed as the success result.
 */
package com.nd.up91.view.task;

import com.nd.up91.task.TaskCallBack;
import com.up91.android.connect.UPServer;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.connect.Verb;

import org.json.JSONObject;

/** 查询当前课程是否在有效期内 */
public class CourseVerifyTask extends CallBackTask<Void> {
    public CourseVerifyTask(ILoading loading, boolean showLoading, TaskCallBack callBack) {
        super(loading, showLoading, callBack);
    }

    @Override
    protected Object onLoad(Void... params) throws Exception {
        boolean valid = new JSONObject(UPServer.getServer().doRequest(Verb.GET, "/%d/verify", null)).getBoolean("Valid");
        // Stored during the background load, before onUI, so the callback already sees the updated
        // User.
        User.getUser().setCurCourseValid(valid);
        return valid;
    }
}
