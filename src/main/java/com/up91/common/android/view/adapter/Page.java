/*
 * One page of results: its items, plus a total count that is stored separately and not derived
 * from the list size.
 */
package com.up91.common.android.view.adapter;

import java.io.Serializable;
import java.util.List;

public class Page<T> implements Serializable {
    private int mTotalCount;
    private List<T> mItems;

    public Page(int totalCount, List<T> items) {
        mTotalCount = totalCount;
        mItems = items;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<T> getItems() {
        return mItems;
    }
}
