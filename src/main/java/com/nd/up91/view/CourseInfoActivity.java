/*
 * Shows course details, and all content comes from the course_info layout set in onBaseCreate.
 */
package com.nd.up91.view;

import android.os.Bundle;

import com.nd.up91.c1210.R;
import com.nd.up91.common.BaseActivity;

/** 课程信息, 内容由布局中的ShowCourseInfoLVHeadFragment显示 */
public class CourseInfoActivity extends BaseActivity {
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.course_info);
	}
}
