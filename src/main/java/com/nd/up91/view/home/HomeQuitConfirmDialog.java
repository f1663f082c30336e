package com.nd.up91.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1210.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.App;

/**退出确认对话框*/
public class HomeQuitConfirmDialog extends CustomDialogFragment  implements View.OnClickListener {
    //内容, 按钮
    private TextView mTvDetail;
    private Button mBtnOK, mBtnCancel;
    //构造
    public static HomeQuitConfirmDialog newInstance() {
        // No arguments are set. The texts come from resources in onActivityCreated.
        return new HomeQuitConfirmDialog();
    }
    //创建弹出框布局View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
        mTvDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
        mBtnOK = (Button)      v.findViewById(R.id.btn_dlg_1);
        mBtnCancel = (Button)  v.findViewById(R.id.btn_dlg_2);
        //默认隐藏一个按钮
        v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        return v;
    }
    //创建窗口
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载文字
        mTvDetail.setText(R.string.home_quit);
        mBtnOK.setText(R.string.dlg_btn_OK);
        mBtnCancel.setText(R.string.dlg_btn_cancel);
    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_dlg_1:
            ((App)App.getApplication()).exit();
            break;
        case R.id.btn_dlg_2:
        default:
            break;
        }
        // Any click, including cancel, closes the dialog.
        dismiss();
    }
}
