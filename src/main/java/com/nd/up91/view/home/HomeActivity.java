package com.nd.up91.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.up91.c1210.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.view.CourseInfoActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Course;
import com.up91.android.domain.course.Course2;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.connect.NetUtil;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

import java.util.List;

/**
 * 主界面Activity
 */
public class HomeActivity extends BaseActivity  implements View.OnClickListener {

    // 以次级标题显示的FG
    private CustomHeaderFragment mFgHeader;
    //Home Fragment实例
    private HomeFragment mFgHome;
    // 加载科目列表的任务
    private LoadCourseSelect mLoadCourseSelectTask;
    // 当前科目
    private Course mCourse;

    /**
     * Makes the course passed as the first parameter current. A join-status failure activates the
     * course, then it is saved and the module query restarts.
     */
    private class ActivateAndSelectCourseTask extends SimpleAsyncTask<Course, Void, Void> {
        private Course course;
        public ActivateAndSelectCourseTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        @Override
        protected Void onLoad(Course... params) throws Exception {
            course = params[0];

            // A BizException from checkJoinStatus leads to activateCourse before saving. Any other
            // exception leaves the load without saving the course.
            try{
                Course.checkJoinStatus(course.getId());
            }catch(BizException e){
                course.activateCourse();
            }

            // This runs before onUI calls startQueryType, which does nothing while
            // Course.getCurrID() is 0.
            Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganTitle());
            return null;
        }

        @Override
        protected void onUI(Void result) {
            startQueryType(true, false);
        }
    }

    /** 加载科目列表的{@link SimpleAsyncTask} */
    private class LoadCourseSelect extends SimpleAsyncTask<Void, Void, Void> {
        private List<Course> mListCourse;

        public LoadCourseSelect(ILoading loading) {
            super(loading, true);
        }

        @Override
        protected Void onLoad(Void... params) throws Exception {
            // getCourses(true) is tried only when getCourses(false) returns null.
            mListCourse = Course.getCourses(false);
            if( mListCourse == null ){
                mListCourse = Course.getCourses(true);
            }
            return null;
        }

        @Override
        protected void onUI(Void result) {
            // On an empty list mCourse stays null, so the header keeps its text, no module query
            // starts, and the info button only shows the no-network toast.
            if(mListCourse.size() > 0){
                mCourse = mListCourse.get(0);
                mFgHeader.setCenterText(mCourse.getTitle());
                Course.saveCurrentCourse(mCourse.getId(), mCourse.getTitle(), mCourse.getOrganTitle());

                startQueryType(true, false);
            }
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.test_new_home);
    }

    @Override
    protected void initViews() {
        mFgHome = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.area_home);

        // All three login timings are ended here, whichever of them was begun.
        TimeDuration.onEventEnd(this, "AUTO_LOGIN");
        TimeDuration.onEventEnd(this, "GUEST_LOGIN");
        TimeDuration.onEventEnd(this, "BUTTON_LOGIN");

        // 科目选择的header按钮
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        mFgHeader.setRightView(R.layout.test_new_home_header_right);

        // 科目信息入口
        mFgHeader.getRightView().findViewById(R.id.home_header_rightinfo).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the left view's space in the header layout.
        mFgHeader.getLeftView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        // The update check runs before the course list starts loading.
        AppUpdateHelper.getInstance(this).update(true);

        startLoadCourse();
    }

    public void setHomeTitle(String title){
        mFgHeader.setCenterText(title);
    }

    /**查询模块信息*/
    public void doQueryBankType(boolean showProgress, boolean isDirectLoadFromRemote)
    {
        mFgHome.doQueryBankType(showProgress, isDirectLoadFromRemote);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看当前科目信息
            case R.id.home_header_rightinfo:
               // Both a network connection and a loaded course are required. A null mCourse also
               // shows the no-network toast.
               if(NetUtil.isNetworkAvailable(getApplication()) && mCourse != null){
                   Course2 mc2 = new Course2();
                   mc2.setId(mCourse.getId());
                   mc2.setTitle(mCourse.getTitle());
                   mc2.setOrganTitle(mCourse.getOrganTitle());
                   mc2.setLogoUrl(mCourse.getLogoAddress());
                   // The same price is used as both the discount price and the source price.
                   mc2.setDisPrice(mCourse.getPrice());
                   mc2.setSourcePrice(mCourse.getPrice());
                   Intent intent = new Intent(getApplicationContext(),CourseInfoActivity.class);
                   intent.putExtra("CourseInfo", mc2);
                   intent.putExtra("fromSingleSubject", true);
                   startActivity(intent);
               }else{
                   ToastHelper.toast(getString(R.string.no_net_avil));
               }
               break;
       default:
           break;
        }
    }

    /**
     * Back never finishes the activity directly. Leaving goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        // 弹出退出确认框
        HomeQuitConfirmDialog.newInstance().show(getSupportFragmentManager(), null);
    }

    private void startLoadCourse() {
        mLoadCourseSelectTask = new LoadCourseSelect(this);
        mLoadCourseSelectTask.executeParallelly();
    }

    public void startQueryType(boolean showProgressBar, boolean isDirectLoadFromRemote){
        // The module query is skipped while Course.getCurrID() is 0.
        if( Course.getCurrID() == 0 ){
            return;
        }

        doQueryBankType(showProgressBar, isDirectLoadFromRemote);
    }


}
