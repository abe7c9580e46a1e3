/*
 * An abstract BaseAdapter that keeps the list, the context and an inflater built from that context
 * in protected fields for subclasses' getView. The count treats a null list as empty.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter基类：子类直接使用 mList、mContext、mInflater，只需实现getView
 */
public abstract class YLBaseAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public YLBaseAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never calls getItem on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
