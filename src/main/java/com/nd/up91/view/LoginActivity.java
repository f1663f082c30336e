/*
 * Signs in with the typed username and password, then checks the current course's validity, and
 * finally calls App.exit and opens the home screen. Credentials are stored only after the server
 * accepts them. The home screen opens whether the course check succeeds or fails.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.up91.c1210.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.task.CourseVerifyTask;
import com.nd.up91.view.task.NdAccountLoginTask;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.TimeDuration;

/** 账号登录, 成功后保存账号以便下次自动登录, 并重新打开首页 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtUsername, mEtPassword;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login);
	}

	@Override
	protected void initViews() {
		mEtUsername = (EditText) findViewById(R.id.et_login_username);
		mEtPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the username is trimmed, and the password is sent exactly as typed, spaces
		// included.
		final String username = mEtUsername.getText().toString().trim();
		final String password = mEtPassword.getText().toString();
		TimeDuration.onEventBegin(this, "BUTTON_LOGIN");
		new NdAccountLoginTask(this, true, new TaskCallBack() {
			@Override
			public void doAfterLoadedSuccess(Object... o) {
				User.UserInfo.save(LoginActivity.this, username, password);
				new CourseVerifyTask(LoginActivity.this, true, mVerifyCallBack).execute();
			}

			@Override
			public void doAfterLoadedFail(Object... o) {
			}
		}).execute(username, password);
	}

	/**
	 * A failed validity check does not block login, because both outcomes lead home.
	 */
	private TaskCallBack mVerifyCallBack = new TaskCallBack() {
		@Override
		public void doAfterLoadedSuccess(Object... o) {
			navi2Home();
		}

		@Override
		public void doAfterLoadedFail(Object... o) {
			navi2Home();
		}
	};

	private void navi2Home() {
		((App) getApplication()).exit();
		startActivity(new Intent(this, HomeActivity.class));
	}
}
