/*
 * Fills the activity's content with a single ListView. It uses either an adapter supplied through
 * setItemAdapter or a default ItemAdapter whose rows come from the subclass's getView. Item clicks
 * go to onItemClick, which does nothing unless a subclass overrides it.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;

import java.util.List;

/**
 * 只有一个ListView的Activity
 */
public abstract class ListActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ItemAdapter<T> itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // 默认的ItemAdapter
        if (itemAdapter == null) {
            // Passing null gives the default adapter a fresh empty ArrayList.
            itemAdapter = new ItemAdapter<T>(null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return ListActivity.this.getView(position, convertView, parent);
                }
            };
        }
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
        addContentView(listView);
    }

    /**
     * 只在super.onCreate之前调用有效
     */
    protected final void setItemAdapter(ItemAdapter<T> itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    protected final ItemAdapter<T> getListAdapter() {
        return itemAdapter;
    }

    protected final ListView getListView() {
        return listView;
    }

    /**
     * This returns the adapter's own list. Changes made through it appear only after
     * notifyDataSetChanged is called on getListAdapter().
     */
    protected final List<T> getItems() {
        return itemAdapter.getItems();
    }

    protected final T getItem(int position) {
        return itemAdapter.get(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // 使用默认ItemAdapter时子类必须覆盖
    protected View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
