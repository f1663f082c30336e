/*
 * Wraps AsyncTask so that subclasses supply only the background load and the UI step, with an
 * optional loading indicator shown around both.
 */
package com.up91.common.android.async;

import android.os.AsyncTask;

import com.up91.common.android.helper.ToastHelper;

/**
 * onLoad runs in the background; its result goes to onUI, or its exception's message to onHandleError.
 */
public abstract class SimpleAsyncTask<P, G, R> extends AsyncTask<P, G, R> {
    private ILoading mLoading;
    private boolean mShowLoading;
    private Exception mError;

    public SimpleAsyncTask(ILoading loading) {
        this(loading, true);
    }

    public SimpleAsyncTask(ILoading loading, boolean showLoading) {
        mLoading = loading;
        // Forced to false when loading is null, so showLoading and hideLoading never call a null
        // indicator.
        mShowLoading = showLoading && loading != null;
    }

    protected abstract R onLoad(P... params) throws Exception;

    protected abstract void onUI(R result);

    protected void onHandleError(String errorMsg) {
        ToastHelper.toast(errorMsg);
    }

    public void executeParallelly(P... params) {
        // Runs on the shared thread pool, so tasks started this way overlap instead of queuing on
        // the default serial executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        if (mShowLoading) {
            mLoading.showLoading();
        }
    }

    @Override
    protected R doInBackground(P... params) {
        try {
            return onLoad(params);
        } catch (Exception e) {
            // Stored instead of thrown because the outcome has to reach onPostExecute on the main
            // thread, which reads this field.
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        hideLoading();
        if (mError == null) {
            onUI(result);
        } else {
            // Falls back to toString when the message is null. For example, a bare
            // NullPointerException is shown as java.lang.NullPointerException.
            onHandleError(mError.getMessage() != null ? mError.getMessage() : mError.toString());
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask skips onPostExecute for a cancelled task, so the indicator must be hidden here
        // too.
        hideLoading();
    }

    private void hideLoading() {
        if (mShowLoading) {
            mLoading.hideLoading();
        }
    }
}
