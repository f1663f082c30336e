/*
 * Fills the screen with a WebView created in code and loads the extra's URL into it.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.nd.up91.common.BaseActivity;

/** 课程推荐页, 地址为extra "key_url" */
public class RecommendActivity extends BaseActivity {
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("key_url"));
	}
}
