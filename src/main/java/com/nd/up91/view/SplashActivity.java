/*
 * Runs the launch sequence: it plays a frame animation, reads an optional session id ("sid") from
 * the launching intent, and checks the network. It then loads the course list and saves the first
 * course as current, picks a login path and opens the home screen. Each step continues from a task
 * callback: GetCourseTask leads to afterLoadCourse. That runs either an OAP login with the sid or
 * prepareLogin, which chooses guest, third-party or account login. The login callbacks either
 * verify the course or go to branchLogin, and every path ends in navi2Home, which finishes this
 * activity.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.nd.up91.c1210.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.LoginAccountType;
import com.nd.up91.task.TaskCallBack;
import com.nd.up91.view.helper.VersionChecker;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.task.CourseVerifyTask;
import com.nd.up91.view.task.NdAccountLoginTask;
import com.nd.up91.view.task.NdOapLoginTask;
import com.nd.up91.view.task.ThirdOauthLoginTask;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.connect.NetStateManager;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private ImageView mAnimView;
	private AnimationDrawable mAnimation;
	/**
	 * Set only by getData from the "callFrom91U" extra; when non-empty it makes afterLoadCourse
	 * skip the normal login choice.
	 */
	private String mSid;
	private LoginAccountType mAccountType;
	private static final String PREF_APP_INFO = "app_info"; 
	private static final String PREF_VERSION_KEY = "Version";
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash_layout);
		getData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so the animation restarts each time the window regains
		// focus.
		mAnimation = (AnimationDrawable)mAnimView.getBackground();
		if (mAnimation != null) {
			// start() does nothing on an animation that is already running, so it is stopped first
			// to make it begin again.
			if (mAnimation.isRunning()) {
				mAnimation.stop();
			}
			mAnimation.start();
		}
	}

	@Override
	protected void initViews() {
		mAnimView = (ImageView)findViewById(R.id.splash_frame_anim);
		mAnimation = (AnimationDrawable) mAnimView.getBackground();
		MobclickAgent.updateOnlineConfig(this);
		NetStateManager.initCurrConnectionType(getApplicationContext());
		// Debug builds skip the network check and start at once.
		if (App.isDebugMode()) {
			getStart();
		} else {
			if(NetStateManager.CUR_NETSTATE.equals(NetStateManager.NetState.NOWAY)) {
				// With no connection the sequence waits; the dialog's renewLogin callback runs
				// getStart to retry.
				NetStateAlarmDlgFragment.newInstance(mRenewLoginListener).show(getSupportFragmentManager(), null);
			} else {
				getStart();
			}
		}
	}
	
	/**
	 * Reads the launching intent's extras and takes the sid from the JSON held under
	 * "callFrom91U". If that extra is missing, or the JSON lacks "sid", mSid keeps its previous
	 * value (null on a fresh launch), and the normal login path is used.
	 */
	protected void getData() {
		Bundle bundle = getIntent().getExtras();
		L.e("Init 91Yun", "Init time ");
		L.e("Init 91Yun", "Bundle is " + (bundle == null));
		if(bundle!=null){
			L.e("Init 91Yun", "Got bundle ");
			Set<String> sets = bundle.keySet();
			for(String name:sets){
				L.e("Init 91Yun","Value: "+name);
			}
		}
		if (bundle != null && bundle.containsKey("callFrom91U")) {
			String json = bundle.getString("callFrom91U");
			L.e("Init 91Yun", "json received");
			try {
				JSONObject jb = new JSONObject(json);
				mSid = jb.getString("sid");
				L.e("Init 91Yun", "sid received");
			} catch (JSONException e) {
				L.e("Init 91Yun", "sid error ");
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent lets getData read the extras of the new launch rather than
		// the first one.
		setIntent(intent);
		this.getData();
	}
	
	private void getStart() {
		beginGetCourse();
    }
	
	private NetStateAlarmDlgFragment.RenewLoginListener mRenewLoginListener = new NetStateAlarmDlgFragment.RenewLoginListener() {
		@Override
		public void renewLogin() {
			getStart();
		}
	};
	
	private class GetCourseTask extends SimpleAsyncTask<Void, Void, Void>{
		public GetCourseTask(ILoading loading){
			super(loading, false);
		}

		@Override
		protected Void onLoad(Void... params) throws Exception {
			List<Course> courses = Course.getCourses(true);
			//保存第一门课程
			if(courses.size() > 0){
				Course course = courses.get(0);
				Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganTitle());
			}
			return null;
		}
		@Override
		protected void onUI(Void result) {
			afterLoadCourse();
		}
		@Override
		protected void onHandleError(String errorMsg) {
			afterLoadCourse();
		}
	}
	
	private void afterLoadCourse(){
		if(StringUtils.isNotEmpty(mSid)){
			mAccountType = LoginAccountType.OAP; 
			new NdOapLoginTask(this, false, mNdAccountCallBack).execute(mSid);
		} else {
			// Both branches end in prepareLogin; a new version only adds saving the current
			// version number first.
			if(VersionChecker.isNewVersion()) {
				 updateCurrVersion();
				 prepareLogin();
			} else {
				prepareLogin();
			}
		}
	}
	
	private void beginGetCourse(){
		new GetCourseTask(this).executeParallelly();
	}
	
	/**
	 * 更新当前的版本号
	 */
	private void updateCurrVersion() {
		int currVersion = VersionChecker.getCurrVersion();
		final SPrefHelper helper = new SPrefHelper(getApplication(), PREF_APP_INFO);
		helper.put(PREF_VERSION_KEY, currVersion);
	}
	
	/**
	 * The checks run in priority order: an explicit logout always means guest. Next, auto-login
	 * with a third-party account gives third-party login, and auto-login with saved credentials
	 * gives account login. Anything else falls back to guest.
	 */
	private void prepareLogin() {
		User.UserInfo info = User.read(this);
		TimeDuration.onEventBegin(this, "AUTO_LOGIN");
		if(User.UserInfo.isLogout(this)) {
			mAccountType = LoginAccountType.GUEST;
		} else if(User.UserInfo.isAutoLogin(this) && User.UserInfo.isThirdLogin(this)) {
			mAccountType = LoginAccountType.THIRD_PARTY_LOGIN;
		} else if(info != null && User.UserInfo.isAutoLogin(this)) {
			mAccountType = LoginAccountType.ND_UP;
		} else {
			mAccountType = LoginAccountType.GUEST;
		}
		doLogin(mAccountType, info);		
	}

	private void doLogin(LoginAccountType accountType, User.UserInfo info){
		switch (accountType) {
		case ND_UP:
			// Coming from prepareLogin, ND_UP is only chosen when info is non-null, so the toast
			// is reached only through other callers.
			if (info != null) {
				new NdAccountLoginTask(this, false, mNdAccountCallBack).execute(
						info.username, info.password);
			} else {
				ToastHelper.toast(this, "用户信息异常");
			}
			break;
		case THIRD_PARTY_LOGIN:
			// 三方登录不需要任何信息，原样使用即可
			new ThirdOauthLoginTask(this, false, mThirdLoginCallBack).execute();
			break;
		case GUEST:
			// A guest user is created before the delayed guest navigation.
			User.generateGuestUser();
			guestLogin();
			break;
		default:
			break;
		}
	}
	
	private TaskCallBack mThirdLoginCallBack = new TaskCallBack() {
		@Override
		public void doAfterLoadedSuccess(Object... o) {
			// When the login result is a guest or no current course is saved (id 0), verification
			// is skipped.
			if (User.isGuest() || Course.getCurrID() == 0) {
				branchLogin();
			} else {
				new CourseVerifyTask(SplashActivity.this, false, mCourseVerifyCallBack).execute();
			}
		}
		@Override
		public void doAfterLoadedFail(Object... o) {
			branchLogin();
		}
	};
	
	private TaskCallBack mNdAccountCallBack = new TaskCallBack() {
		@Override
		public void doAfterLoadedSuccess(Object... o) {
			if (User.isGuest() || Course.getCurrID() == 0) {
				branchLogin();
			} else {
				new CourseVerifyTask(SplashActivity.this, false, mCourseVerifyCallBack).execute();
			}
		}
		@Override
		public void doAfterLoadedFail(Object... o) {
			branchLogin();
		}
	};
	
	private TaskCallBack mCourseVerifyCallBack = new TaskCallBack() {
		@Override
		public void doAfterLoadedSuccess(Object... o) {
			// Verification only gates timing; home opens whether it succeeds or fails.
			navi2Home();
		}
		@Override
		public void doAfterLoadedFail(Object... o) {
			navi2Home();
		}
	};
	
	private void navi2Home(){
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		// Finishing removes the splash from the back stack, so back from home does not return
		// here.
		finish();
	}
	
	private void guestLogin() {
		// Delays 1500 ms before the guest toast and navigation; a Handler created here posts to
		// this thread's looper.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				ToastHelper.toast(SplashActivity.this, getString(R.string.login_as_guest));
				navi2Home();
			}
		}, 1500);
	}
	
	private void branchLogin() {
		// Clears the logout flag, so the next launch is not forced to guest by prepareLogin's
		// first check.
		User.UserInfo.changeLogout(SplashActivity.this, false);
		if (User.isGuest()) {
			guestLogin();
		} else {
			navi2Home();
		}
	}
}
