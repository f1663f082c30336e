/*
 * Reads the saved source, user key and access token from User.UserInfo using the application
 * context, and authorizes with them. The server's result becomes the success value.
 */
package com.nd.up91.view.task;

import android.content.Context;

import com.nd.up91.task.TaskCallBack;
import com.up91.android.connect.UPServer;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.async.ILoading;

/** 以保存的第三方授权登录 */
public class ThirdOauthLoginTask extends CallBackTask<Void> {
    public ThirdOauthLoginTask(ILoading loading, boolean showLoading, TaskCallBack callBack) {
        super(loading, showLoading, callBack);
    }

    @Override
    protected Object onLoad(Void... params) {
        Context context = App.getApplication();
        return UPServer.getServer().authorize(User.UserInfo.getSource(context),
                User.UserInfo.getUserKey(context), User.UserInfo.getAccessToken(context));
    }
}
