/*
 * Authorizes with params[0] as the username and params[1] as the password, records the username on
 * the shared User, and returns the token string.
 */
package com.nd.up91.view.task;

import com.nd.up91.task.TaskCallBack;
import com.up91.android.connect.UPServer;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;

/** 账号密码登录, 参数: 用户名, 密码 */
public class NdAccountLoginTask extends CallBackTask<String> {
    public NdAccountLoginTask(ILoading loading, boolean showLoading, TaskCallBack callBack) {
        super(loading, showLoading, callBack);
    }

    @Override
    protected Object onLoad(String... params) {
        String token = UPServer.getServer().authorize(params[0], params[1]);
        // Reached only when authorize returns without throwing.
        User.getUser().setUserName(params[0]);
        return token;
    }
}
