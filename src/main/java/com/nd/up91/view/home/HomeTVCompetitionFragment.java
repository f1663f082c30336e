package com.nd.up91.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.competition.CompetitionActivity;
import com.nd.up91.view.competition.RacePrepareActivity;
import com.nd.up91.view.quiz.RaceMemo;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.User;
import com.up91.android.domain.module.Module;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

/**
 * 此类用于封装竞赛请求的逻辑入口
 * 此方法直接在片段中进行操作
 */
public class HomeTVCompetitionFragment extends Fragment implements  View.OnClickListener{
    // 竞赛
    private TextView mTVGoCompetition;
    //是否记录统计事件
    private boolean mFromMultiFlag;
    //事件传递
    private ShowGoLoginListener mShowDlgListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_today_race, container, false);
        mTVGoCompetition = (TextView) v.findViewById(R.id.tv_dashboard_competition);
        mTVGoCompetition.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        //数据统计
        if(mFromMultiFlag){
            MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_RECOMMEND");
            TimeDuration.onEventBegin(getActivity(), "HOME_2_RECOMMEND");
        }

        if (User.isGuest()) {
            // registerShowDlgListener must have been called before any click by a guest.
            mShowDlgListener.showLoginDlg();
        }else{
            // 非游客, 判断是不是过期了
            if(User.getUser().isCurCourseValid()){
                // 直接进入竞赛
                navi2Race();
            }else{
                // 禁用功能
                ToastHelper.toast(getActivity(), getString(R.string.home_warining));
            }
        }
    }

    /**
     * 此方法用于在竞赛的回调中进行实际跳转
     */
    private void navi2Race(){
        RaceMemo raceMemo = new RaceMemo();
        // If the user is racing, this opens RacePrepareActivity, otherwise CompetitionActivity.
        raceMemo.queryOnRaceState(new RaceMemo.IsOnRaceCallback() {
            @Override
            public void call(boolean onRace) {
                Intent intent = new Intent();
                //正在竞赛则跳转到竞赛准备阶段
                Class c = onRace ? RacePrepareActivity.class : CompetitionActivity.class;
                startActivity(intent.setClass(getActivity(),c));
            }
        },(ILoading)getActivity());
    }
    /**
     * 字段文字适配
     * @param race
     */
    public void setRaceText(Module race){
        // 可用标示
        mTVGoCompetition.setEnabled(false);
        // A null race leaves the entry disabled with its previous text.
        if(race != null){
            // 刷新文字, 启用
            mTVGoCompetition.setEnabled(true);
            mTVGoCompetition.setText(race.getTitle());
        }
    }

    // 事件监听器
    public interface ShowGoLoginListener{
        void showLoginDlg();
    }

    //添加监听事件
    public void registerShowDlgListener(ShowGoLoginListener listener){this.mShowDlgListener = listener;}

    /**
     * HomeFragment uses this to set the top padding when scaling.
     */
    public TextView getTVGoCompetition() {
        return mTVGoCompetition;
    }

    public boolean isFromMultiFlag() {
        return mFromMultiFlag;
    }

    public void setFromMultiFlag(boolean fromMultiFlag) {
        this.mFromMultiFlag = fromMultiFlag;
    }
}
