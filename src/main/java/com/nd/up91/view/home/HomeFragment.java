package com.nd.up91.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.task.LoadModuleTypeTask;
import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.MessageActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.PromptLoginDlgFragment;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.catalog.CatalogActivity;
import com.nd.up91.view.competition.CompetitionActivity;
import com.nd.up91.view.competition.RacePrepareActivity;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.nd.up91.view.quiz.RaceMemo;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.dao.ModuleLocalDao;
import com.up91.android.domain.Msg;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.android.domain.module.Module;
import com.up91.android.domain.module.Modules;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.Page;

import java.util.List;

/**
 * 首页Fragment
 * 右上角信息按钮点击
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        HomeTVCompetitionFragment.ShowGoLoginListener {
    private View mAreaPractice, mAreaExam;
    private Modules mModules;
    /**
     * This stays false until a QueryBankTypeTask finishes with either success or error. Until then
     * every click only shows a toast.
     */
    private boolean mCanHandle;
    private RelativeLayout mAreaHome;
    private View mContent;
    // 整个界面的屏幕实际缩放比例
    private ScreenRatio mScreenRatio;

    private TextView mTvMsgCounter;         // 消息提示
    private ImageButton mIbMessage;         // 消息
    private ImageButton mIbMore;
    private RecentRecFragment mRecFragment; // 最近做题情况
    private HomeTVCompetitionFragment mGoRaceFrg; // 进入竞赛
    private Page<Msg> mPage;               // 消息分页
    private LoadMsgsTask mLoadMsgsTask;     // 加载消息任务

    /** 查询类型的{@link SimpleAsyncTask}, 用于查询模块名称以及模块服务 */
    public class QueryBankTypeTask extends SimpleAsyncTask<Void, Void, Modules> {
        //是否直接从远程载入 用于缓存策略
        private boolean mDirectLoadFromRemote;
        /**
         * This constructor leaves mDirectLoadFromRemote false.
         */
        public QueryBankTypeTask(ILoading context, boolean showLoading){
            super(context, showLoading);
        }

        public QueryBankTypeTask(ILoading loading, boolean showProgress, boolean isDirectLoadFromRemote){
            super(loading, showProgress);
            mDirectLoadFromRemote = isDirectLoadFromRemote;
        }

        @Override
        protected Modules onLoad(Void... params) {
            return ModuleLocalDao.loadModules();
        }

        @Override
        protected void onUI(Modules result) {
            // The success and error paths both update the areas, enable clicks and start
            // LoadModuleTypeTask, so the page never stays untouchable after a query.
            mModules = result;
            setModulesVisbility(mModules);
            // 可点击
            setTouchable();
            LoadModuleTypeTask.doLoad();
        }

        @Override
        protected void onHandleError(String err) {
            super.onHandleError(err);

            // Passing null disables both the practice and exam areas and leaves the race text as
            // it was.
            setModulesVisbility(null);
            // 可点击
            setTouchable();
            LoadModuleTypeTask.doLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContent = inflater.inflate(R.layout.home_content, null);
        mAreaHome = (RelativeLayout) mContent.findViewById(R.id.home_content);
        mAreaPractice = mContent.findViewById(R.id.area_dashboard_spec);
        mAreaExam = mContent.findViewById(R.id.area_dashboard_exam);

        mTvMsgCounter = (TextView) mContent.findViewById(R.id.tv_home_msg_counter);

        mIbMessage = (ImageButton) mContent.findViewById(R.id.btn_home_message);
        mIbMessage.setOnClickListener(this);

        mIbMore = (ImageButton) mContent.findViewById(R.id.btn_home_more);
        mIbMore.setOnClickListener(this);
        // Child 0 is skipped. Every later child, including ones that fall to the default case in
        // onClick, gets this listener.
        for (int i = 1; i < mAreaHome.getChildCount(); i++) {
            mAreaHome.getChildAt(i).setOnClickListener(this);
        }
        mRecFragment = (RecentRecFragment)getFragmentManager().findFragmentById(R.id.area_dashboard_recentrec);
        //添加监听事件
        mGoRaceFrg = (HomeTVCompetitionFragment) getFragmentManager().findFragmentById(R.id.go_today_race_frg);
        // A guest clicking the race entry is sent back here to showLoginDlg. Without this
        // registration that click throws a NullPointerException.
        mGoRaceFrg.registerShowDlgListener(this);
        // This must run after mRecFragment and mGoRaceFrg are found, because it pads their text
        // views.
        measureItem();
        return mContent;
    }

    /**
     * 根据屏幕尺寸缩放首页各项
     */
    private void measureItem() {
        int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//手机屏幕宽度
        int windowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();//手机屏幕高度

        /**按照屏幕宽度为基准等比缩放, 所有元素大小在此基础上进行*/
        double ratio = windowHeight/ (double)windowWidth;
        /** 根据当前手机屏幕比例获得对应的缩放比例类型 */
        mScreenRatio = ScreenRatio.getType(ratio);

        if(mScreenRatio == ScreenRatio.UnMatched){
            /** 不进行处理, 还是原样显示 */
            return;
        }

        // 宽度和高度缩放比例
        double widthRatio = 0, heightRatio = 0;
        // 根据屏幕比例类型进行初始化
        switch (mScreenRatio) {
            case Normal:
                // The base is 320x480. For a 480x800 screen, widthRatio = 1.5 and heightRatio ≈
                // 1.667.
                widthRatio = windowWidth / 320.0;
                heightRatio = windowHeight / 480.0;
                break;
            case VerticalStrech:
                widthRatio = windowWidth / 320.0;
                // The base is 320x569. For a 720x1280 screen, widthRatio = 2.25 and heightRatio ≈
                // 2.25.
                heightRatio = windowHeight / 569.0;
                break;
            default:
                break;
        }
        // widthRatio
        mAreaHome.setPadding((int) (widthRatio * mScreenRatio.getLeftPadding()), 0,
                (int) (widthRatio * mScreenRatio.getRightPading()), 0);

        /**逐一设置子View的大小和顶部填充*/
        for(int i = 0; i < 6; i ++){
            // This assumes mAreaHome has at least 6 children. Children 0 and 4 host fragments, so
            // the padding goes on their inner text views.
            ViewGroup.LayoutParams layoutParams = mAreaHome.getChildAt(i).getLayoutParams();
            layoutParams.width = (int) (mScreenRatio.getItemWidth() * widthRatio);
            layoutParams.height = (int) (mScreenRatio.getItemHeight() * heightRatio);
            /**是具体View设置顶部填充的内容*/
            if(i == 0){
                //最近做题记录
                mRecFragment.getTVRecentRec().setPadding(0, (int)(mScreenRatio.getItemTopPadding() * heightRatio), 0, 0);
            }else if(i == 4){
                //去竞赛
                mGoRaceFrg.getTVGoCompetition().setPadding(0, (int)(mScreenRatio.getItemTopPadding() * heightRatio), 0, 0);
            }else{
                mAreaHome.getChildAt(i).setPadding(0, (int)(mScreenRatio.getItemTopPadding() * heightRatio), 0, 0);
            }
        }
    }

    /**查询模块信息*/
    public void doQueryBankType(boolean showProgress, boolean isDirectLoadFromRemote)
    {
        // The host activity must implement ILoading, or this cast throws ClassCastException.
        QueryBankTypeTask task = new QueryBankTypeTask((ILoading)getActivity(),showProgress, isDirectLoadFromRemote);
        task.execute();
    }

    @Override
    public void showLoginDlg() {
        PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
        dlg.show(getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        if(mCanHandle){
            Class<? extends Activity> target = null;
            Intent intent = new Intent();

            switch (v.getId()) {
            // 收藏
            case R.id.area_dashboard_favor:
                // The guest check comes first, so a guest sees only the login dialog and never the
                // authority toast.
                if (checkIsGuest(FavorActivity.class) || !isUserHasAuthority())
                    return;
                target = FavorActivity.class;

                MobclickAgent.onEvent(getActivity(),
                        "MAIN_SELECT_FAVOR");
                TimeDuration.onEventBegin(getActivity(), "HOME_2_FAVOR");
                break;
            // 专项练习
            case R.id.area_dashboard_spec:
                if (checkIsGuest(CatalogActivity.class) || !isUserHasAuthority())
                    return;
                target = CatalogActivity.class;

                MobclickAgent.onEvent(getActivity(),
                        "MAIN_SELECT_SPEC");
                TimeDuration.onEventBegin(getActivity(), "HOME_2_SPEC");
                break;
            // 模拟考试
            case R.id.area_dashboard_exam:
                if (checkIsGuest(PaperInfosActivity.class) || !isUserHasAuthority())
                    return;
                target = PaperInfosActivity.class;

                MobclickAgent.onEvent(getActivity(),
                        "MAIN_SELECT_PAPER");
                TimeDuration.onEventBegin(getActivity(), "HOME_2_PAPER");
                break;
            // The recommend entry has no guest or authority check. Its URL carries appid and
            // source as query parameters.
            case R.id.area_dashboard_course_recommend:
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append(Config.RECOMMEND_URI  + "?").append("appid=")
                .append("APP_ID_PLACEHOLDER")
                .append("&source=")
                .append(Config.ORIGIN);
                intent.putExtra("key_url", sBuffer.toString());
                target = RecommendActivity.class;
                break;
            case R.id.btn_home_message:
                // 屏蔽游客登陆请求
                if (checkIsGuest(MessageActivity.class))
                    return;

                // This is the last page with messages, or null if none has loaded yet.
                intent.putExtra("msg_page", mPage);
                target = MessageActivity.class;

                // 数据统计
                MobclickAgent.onEvent(getActivity(), "MAIN_SELECT_MSG");
                break;
            case R.id.btn_home_more:
                target = MoreActivity.class;
                MobclickAgent.onEvent(getActivity(),
                        "MAIN_SELECT_MORE");
                TimeDuration.onEventBegin(getActivity(), "HOME_2_MORE");
                break;
            default:
                break;
            }

            // Ids not handled above leave target null, and nothing is started.
            if (target != null) {
                startActivity(intent.setClass(getActivity(), target));
            }
        }else {
            ToastHelper.toast(getActivity(), R.string.homePage_msg);
        }
    }
    /** 查询竞赛状态后跳转*/
    private void navi2Race(){
        /** 查询参加竞赛状态 */
        RaceMemo raceMemo = new RaceMemo();
        raceMemo.queryOnRaceState(new RaceMemo.IsOnRaceCallback(){
            @Override
            public void call(boolean onRace) {
                // 查询, 成功后处理
                Intent intent = new Intent();
                /** 正在竞赛console */
                Class c = onRace ? RacePrepareActivity.class : CompetitionActivity.class;
                startActivity(intent.setClass(getActivity(), c));
            }
        }, (ILoading)getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    /**
     * 用户是否进入正式使用阶段
     * @return true -- 可以使用功能, false - 被禁止使用功能
     */
    private boolean isUserHasAuthority(){
        // When this returns false, a long warning toast is shown and callers abandon the
        // navigation.
        if(User.getUser().isCurCourseValid())
            return true;

        ToastHelper.toastLong(getActivity(), getString(R.string.home_warining));
        return false;
    }

    /**
     * 检查是否游客登录, 如果是, 给出登录提示
     * @return 是否是游客登录
     */
    public boolean checkIsGuest(Class<? extends Activity> targetActivity) {
        if (User.isGuest()) {
            PromptLoginDlgFragment dlg = new PromptLoginDlgFragment();
            dlg.show(getFragmentManager(), null);
            return true;
        }
        return false;
    }

    /**
     * 根据传入的Modules设置是否显示模拟考试/专项练习
     * @param modules
     */
    private void setModulesVisbility(Modules modules){
        // Both areas are disabled first, so a null modules or a missing module leaves its area
        // disabled. The casts below require these views to be TextViews.
        mAreaExam.setEnabled(false);
        mAreaPractice.setEnabled(false);
        if(modules != null ){
            Module chapter = modules.getChapter();
            Module simulate = modules.getSimulate();
            Module race = modules.getRace();
            if(chapter != null ){
                mAreaPractice.setEnabled(true);
                ((TextView)mAreaPractice).setText(chapter.getTitle());
            }

            if(simulate != null){
                mAreaExam.setEnabled(true);
                ((TextView)mAreaExam).setText(simulate.getTitle());
            }

            // race may be null, and setRaceText then disables the race entry.
            mGoRaceFrg.setRaceText(race);
        }
    }

    /**
     * 查询模块信息后, 如果成功或失败,
     * 都会将此界面设置为可点击状态
     * 反之, 此界面不可点击
     */
    public void setTouchable(){
        mCanHandle = true;
    }

    /**
     * 使此界面不可点击
     */
    public void setUnTouchable(){
        mCanHandle = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guests never request messages and always have the counter hidden.
        if (User.isGuest()) {
            mTvMsgCounter.setVisibility(View.GONE);
        } else {
            // Fetching 11 lets the unread count exceed 10, which is what shows "10+". For example,
            // 11 unread shows "10+" and 10 unread shows "10".
            loadMsgPage(0, 11);
        }
    }

    // 加载消息列表
    private void loadMsgPage(int pageIndex, int pageSize) {
        // A new task is made on each resume. onPause cancels the previous one.
        mLoadMsgsTask = new LoadMsgsTask((ILoading)getActivity(), false);
        mLoadMsgsTask.executeParallelly(pageIndex, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoadMsgsTask != null) {
            // cancel(false) does not interrupt a load that is already running.
            mLoadMsgsTask.cancel(false);
            L.i("system", "mLoadMsgsTask.isCancelled(): " + mLoadMsgsTask.isCancelled());
        }
    }

    // 加载消息列表任务
    private class LoadMsgsTask extends SimpleAsyncTask<Object, Integer, Page<Msg>> {

        public LoadMsgsTask(ILoading loading, boolean showProgress) {
            super(loading, showProgress);
        }

        @Override
        protected Page<Msg> onLoad(Object... params) throws Exception {
            L.i(getClass(), "onLoad");
            // The parameters are the page index and then the page size. A null parameter fails on
            // unboxing.
            int pageIndex = (Integer) params[0];
            int pageSize = (Integer) params[1];
            return Msg.getMsgs(pageIndex, pageSize);
        }

        @Override
        protected void onUI(Page<Msg> result) {
            L.i(getClass(), "onUI");
            // Fragment可能已从Activity中分离, 仅在可见时更新界面
            if (isVisible()) {
                // A null or empty result hides the counter but keeps the previous mPage.
                if(result == null || result.getTotalCount() == 0) {
                    mTvMsgCounter.setVisibility(View.GONE);
                } else {
                    mTvMsgCounter.setVisibility(View.VISIBLE);
                    handleMsgCounter(result);
                    mPage = result;
                }
            }

        }

        private void handleMsgCounter(Page<Msg> page) {
            List<Msg> list = page.getItems();
            int count = 0;
            // Only messages in this page are counted, not across totalCount.
            for (Msg msg : list) {
                if(!msg.isHasRead())
                    count++;
            }
            // The counter is hidden when every loaded message is read, even if totalCount is above
            // 0.
            if (count == 0) {
                mTvMsgCounter.setVisibility(View.GONE);
            } else if ( count > 10) {
                mTvMsgCounter.setText("10+");
            } else {
                mTvMsgCounter.setText(String.valueOf(count));
            }
        }
    }
}
