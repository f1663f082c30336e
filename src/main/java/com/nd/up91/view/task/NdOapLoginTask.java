/*
 * Calls the server's OAP authorization with the first parameter and passes its result to the
 * callback, so one parameter is required.
 */
package com.nd.up91.view.task;

import com.nd.up91.task.TaskCallBack;
import com.up91.android.connect.UPServer;
import com.up91.common.android.async.ILoading;

/** 以调用方传入的sid登录 */
public class NdOapLoginTask extends CallBackTask<String> {
    public NdOapLoginTask(ILoading loading, boolean showLoading, TaskCallBack callBack) {
        super(loading, showLoading, callBack);
    }

    @Override
    protected Object onLoad(String... params) {
        return UPServer.getServer().authorizeOap(params[0]);
    }
}
