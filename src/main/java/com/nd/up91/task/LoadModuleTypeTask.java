/*
 * Runs ModuleLocalDao.fetchModules on a background task only for its effect of refreshing the
 * module cache. The loaded result and any error message are both ignored.
 */
package com.nd.up91.task;

import com.up91.android.dao.ModuleLocalDao;
import com.up91.android.domain.module.Modules;
import com.up91.common.android.async.SimpleAsyncTask;

/** 后台从服务端刷新当前课程的模块缓存 */
public class LoadModuleTypeTask extends SimpleAsyncTask<Void, Void, Modules> {
    private LoadModuleTypeTask() {
        super(null, false);
    }

    public static void doLoad() {
        new LoadModuleTypeTask().executeParallelly();
    }

    @Override
    protected Modules onLoad(Void... params) {
        return ModuleLocalDao.fetchModules();
    }

    @Override
    protected void onUI(Modules result) {
    }

    @Override
    protected void onHandleError(String errorMsg) {
    }
}
