/*
 * Stand-in for com.zhy:flowlayout-lib (com.zhy.view.flowlayout), which no registry serves:
 * only the members this app calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Gives a TagFlowLayout one view per element of its list. */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
