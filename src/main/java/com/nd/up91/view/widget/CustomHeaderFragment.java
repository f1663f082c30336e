/*
 * Inflates the header layout and keeps its left view, center text and right container so the host
 * can change them after creation.
 */
package com.nd.up91.view.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1210.R;

/** 标题栏: 左侧按钮, 中间标题, 右侧可替换的视图 */
public class CustomHeaderFragment extends Fragment {
    private View mLeftView;
    private TextView mTvCenter;
    private ViewGroup mRightContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_header, container, false);
        mLeftView = v.findViewById(R.id.header_left);
        mTvCenter = (TextView) v.findViewById(R.id.header_center);
        mRightContainer = (ViewGroup) v.findViewById(R.id.header_right);
        return v;
    }

    public void setCenterText(String text) {
        mTvCenter.setText(text);
    }

    /**
     * Clearing the container first makes repeated calls replace the right view rather than stack
     * it. Inflating with a root attaches the result directly.
     */
    public void setRightView(int layoutId) {
        mRightContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutId, mRightContainer);
    }

    public View getRightView() {
        // Returns null when the container has no child.
        return mRightContainer.getChildAt(0);
    }

    public View getLeftView() {
        return mLeftView;
    }
}
