/*
 * Builds the course header view from the Course2 serialized in the host activity's intent and
 * routes its three buttons. The more button expands the summary, while add and comment go to
 * subclass hooks. Subclasses fill in the rest in initCourseInfo, which runs after every field is
 * set.
 */
package com.nd.up91.view.courseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.up91.android.domain.course.Course2;

/**
 * 课程信息的头部: 标题, 价格, 评分, 简介; 课程取自界面的extra "CourseInfo"
 */
public abstract class BaseShowCourseInfoLVHeadFragment extends Fragment implements View.OnClickListener {
	public static final int START_ACTIVITY_USER_LOGIN = 1;
	private static final int SUMMARY_MAX_LENGTH = 60;

	protected Course2 mCourse2;
	protected int mCourseId;
	protected TextView mTVCourseContent;
	protected RatingBar mRBCourseScore;
	protected ImageView mIVCourseImg;
	private View mBtnMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The extra must be present, because a missing CourseInfo makes the getId call below
		// throw.
		mCourse2 = (Course2) getActivity().getIntent().getSerializableExtra("CourseInfo");
		mCourseId = mCourse2.getId();
		View v = inflater.inflate(R.layout.course_info_head, container, false);
		mTVCourseContent = (TextView) v.findViewById(R.id.tv_course_content);
		mRBCourseScore = (RatingBar) v.findViewById(R.id.rb_course_score);
		mIVCourseImg = (ImageView) v.findViewById(R.id.iv_course_img);
		mBtnMore = v.findViewById(R.id.btn_course_more);
		mBtnMore.setOnClickListener(this);
		((TextView) v.findViewById(R.id.tv_course_title)).setText(mCourse2.getTitle());
		((TextView) v.findViewById(R.id.tv_course_price)).setText(
				getString(R.string.course_price, mCourse2.getDisPrice(), mCourse2.getSourcePrice()));
		View add = v.findViewById(R.id.btn_course_add);
		add.setOnClickListener(this);
		// When the activity is opened with fromSingleSubject true, the add button is hidden, so
		// this header never reaches clickAddUserCourse.
		if (getActivity().getIntent().getBooleanExtra("fromSingleSubject", false)) {
			add.setVisibility(View.GONE);
		}
		v.findViewById(R.id.btn_course_comment).setOnClickListener(this);
		// Called last, so subclasses can rely on mCourse2, mCourseId and all view fields being
		// set.
		initCourseInfo();
		return v;
	}

	/** 简介过长时截断并显示"更多"按钮, 返回要显示的文字 */
	protected String setBtnMoreVisible(String summary) {
		// Example with the 60-char limit: a 60-char summary is shown whole and hides More, while a
		// 61-char one becomes its first 60 chars plus an ellipsis and shows More. A null summary
		// throws here.
		if (summary.length() <= SUMMARY_MAX_LENGTH) {
			mBtnMore.setVisibility(View.GONE);
			return summary;
		}
		mBtnMore.setVisibility(View.VISIBLE);
		return summary.substring(0, SUMMARY_MAX_LENGTH) + "…";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_course_more:
			// Shows the full summary and hides More, so the expansion happens once.
			mTVCourseContent.setText(mCourse2.getSummary());
			mBtnMore.setVisibility(View.GONE);
			break;
		case R.id.btn_course_add:
			clickAddUserCourse();
			break;
		case R.id.btn_course_comment:
			goCommentInput();
			break;
		default:
			break;
		}
	}

	protected abstract void clickAddUserCourse();

	protected abstract void goCommentInput();

	protected abstract void initCourseInfo();
}
