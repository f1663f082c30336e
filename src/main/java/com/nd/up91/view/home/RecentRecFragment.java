/*
 * Inflates the recent-record layout and exposes its text view so the host can fill it in.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1210.R;

/** 首页的最近做题记录 */
public class RecentRecFragment extends Fragment {
    private TextView mTVRecentRec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_recent_rec, container, false);
        mTVRecentRec = (TextView) v.findViewById(R.id.tv_recent_rec);
        return v;
    }

    /**
     * Returns null until onCreateView has run, so callers must wait until the view exists.
     */
    public TextView getTVRecentRec() {
        return mTVRecentRec;
    }
}
