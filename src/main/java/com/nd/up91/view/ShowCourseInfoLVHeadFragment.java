/*
 * Fills a course-info list header for one course by fetching that course by mCourseId and copying
 * its summary, average score and logo into the shared header views. initCourseInfo starts the
 * task: onLoad does the HTTP fetch, then onUI applies the result. Fetch errors are ignored, so the
 * header keeps what it already shows. Adding a user course does nothing here, and commenting first
 * opens the login screen.
 */
package com.nd.up91.view;

import android.content.Intent;

import com.nd.up91.view.courseinfo.BaseShowCourseInfoLVHeadFragment;
import com.nd.up91.view.courseinfo.ImageViewLoadPicHelper;
import com.up91.android.dao.Course2HttpDao;
import com.up91.android.domain.course.Course2;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;

import java.util.ArrayList;
import java.util.List;

public class ShowCourseInfoLVHeadFragment extends BaseShowCourseInfoLVHeadFragment{
	/**
	 * Carries its result in the loadedCourse field from onLoad to onUI.
	 */
	private class LoadSingleCourseInfoFromId extends SimpleAsyncTask<Void, Void, Void>{
		private Course2 loadedCourse;
		
		public LoadSingleCourseInfoFromId(ILoading loading) {
			super(loading);
		}

		@Override
		protected Void onLoad(Void... params) throws Exception {
			List<Integer> courseIds = new ArrayList<Integer>();
			courseIds.add(mCourseId);
			// The DAO is given a one-element id list, so only the first returned course is used.
			List<Course2> courses = new Course2HttpDao(courseIds).list();
			// An empty result leaves loadedCourse null, so onUI leaves the header unchanged.
			if(courses.size() > 0 ){
				loadedCourse = courses.get(0);
			}
			return null;
		}

		@Override
		protected void onHandleError(String errorMsg) {
		}

		@Override
		protected void onUI(Void result) {
			if(loadedCourse != null && loadedCourse.getSummary() != null){
				// The text returned by setBtnMoreVisible is what is displayed, while the full
				// summary is stored on mCourse2.
				String s = setBtnMoreVisible(loadedCourse.getSummary());
				mCourse2.setSummary(loadedCourse.getSummary());
				mTVCourseContent.setText(s);
				// The rating comes from the freshly loaded course; the home screen never sets
				// mCourse2's score.
				mRBCourseScore.setRating(loadedCourse.getAvgEvaluateScore());
				L.i("xc", "mCourse2.getAvgEvaluateScore()=" + mCourse2.getAvgEvaluateScore());
				ImageViewLoadPicHelper.getInstance().beginGetImages(mIVCourseImg, loadedCourse.getLogoUrl(), getActivity());
			}
		}
		
	}

	@Override
	protected void clickAddUserCourse() {
	}

	@Override
	protected void goCommentInput() {
		Intent it = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(it, START_ACTIVITY_USER_LOGIN);
	}

	@Override
	protected void initCourseInfo() {
		// The host activity must implement ILoading, or this cast throws ClassCastException.
		new LoadSingleCourseInfoFromId((ILoading) getActivity()).execute();
	}

}
