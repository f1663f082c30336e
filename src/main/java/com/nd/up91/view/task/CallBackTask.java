/*
 * Base for the login and verification tasks. It forwards the load result to doAfterLoadedSuccess
 * and, after the inherited error handling, passes the error message to doAfterLoadedFail.
 */
package com.nd.up91.view.task;

import com.nd.up91.task.TaskCallBack;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/** 结束时通知TaskCallBack的任务; 失败时先提示错误 */
abstract class CallBackTask<P> extends SimpleAsyncTask<P, Void, Object> {
    /**
     * Must be non-null, because both outcomes call it without a check.
     */
    private TaskCallBack mCallBack;

    CallBackTask(ILoading loading, boolean showLoading, TaskCallBack callBack) {
        super(loading, showLoading);
        mCallBack = callBack;
    }

    @Override
    protected void onUI(Object result) {
        mCallBack.doAfterLoadedSuccess(result);
    }

    @Override
    protected void onHandleError(String errorMsg) {
        super.onHandleError(errorMsg);
        mCallBack.doAfterLoadedFail(errorMsg);
    }
}
