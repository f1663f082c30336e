/*
 * Shows and hides a loading indicator around a piece of work; SimpleAsyncTask calls both methods.
 */
package com.up91.common.android.async;

public interface ILoading {
    void showLoading();

    void hideLoading();
}
