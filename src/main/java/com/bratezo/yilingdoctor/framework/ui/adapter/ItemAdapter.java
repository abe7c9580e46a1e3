/*
 * A BaseAdapter over a List. Each mutator changes the list and then calls notifyDataSetChanged, so
 * any attached list view redraws. Item ids are simply positions.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以List为数据的Adapter。传入的List直接持有（不复制），调用者改动后调用notifyDataSetChanged即可；null视为空列表。
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    private List<T> items;

    public ItemAdapter(List<T> items) {
        // Replacing null with an empty ArrayList means getCount and the mutators never see a null
        // list.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public boolean addAll(Collection<? extends T> collection) {
        // This notifies even when the collection added nothing. The return value comes from
        // List.addAll.
        boolean changed = items.addAll(collection);
        notifyDataSetChanged();
        return changed;
    }

    public boolean add(T item) {
        boolean changed = items.add(item);
        notifyDataSetChanged();
        return changed;
    }

    public T set(int position, T item) {
        // List.set throws for a position outside 0 to size - 1. In that case no notification is
        // sent.
        T old = items.set(position, item);
        notifyDataSetChanged();
        return old;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T get(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because ids are positions, an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
