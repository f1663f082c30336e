/*
 * Receives a task's result on success or its error message on failure.
 */
package com.nd.up91.task;

public interface TaskCallBack {
    void doAfterLoadedSuccess(Object... o);

    void doAfterLoadedFail(Object... o);
}
