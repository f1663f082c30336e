/*
 * Base for the app's screens: it registers each activity with the App on create and unregisters it
 * on destroy, and reports resume and pause to the analytics agent. It also shows at most one
 * progress dialog through the ILoading methods. Subclasses set their content in onBaseCreate, so
 * view lookups in initViews can find the inflated views.
 */
package com.nd.up91.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.nd.up91.c1210.R;
import com.up91.common.AnalyticsModule.AnalyticsAgent;
import com.up91.common.android.App;
import com.up91.common.android.async.ILoading;

/**
 * 界面基类: onCreate依次调用onBaseCreate, initViews, onAfterCreate
 */
public class BaseActivity extends FragmentActivity implements ILoading {
    /**
     * Non-null only while a progress dialog is showing.
     */
    private ProgressDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).addActivity(this);
        // Subclasses set their layout here, and initViews runs right after, so the lookups there
        // depend on this order.
        onBaseCreate(savedInstanceState);
        initViews();
        onAfterCreate(savedInstanceState);
    }

    /** 系统先以四个参数的方法创建视图, 布局中的fragment要交给support库创建 */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed here so it does not outlive this activity.
        hideLoading();
        ((App) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // A second call while a dialog is open does nothing, and no dialog is opened once the
        // activity is finishing.
        if (mLoadingDlg == null && !isFinishing()) {
            mLoadingDlg = ProgressDialog.show(this, null, getString(R.string.loading));
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
            // Cleared so a later showLoading can open a new dialog, and a repeated hideLoading
            // does nothing.
            mLoadingDlg = null;
        }
    }
}
