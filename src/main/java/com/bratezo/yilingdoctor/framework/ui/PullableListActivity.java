/*
 * Lays out a vertical stack: an upper panel, a PullableViewContainer wrapping a PullableListView,
 * and a lower panel. The list is backed by an ItemAdapter whose rows, view type count and per-row
 * type come from this class. Subclasses implement the RefreshOrLoadMoreCallback methods and feed
 * data through setItems, addAll, add, set and clear, each of which refreshes the list. The
 * callback is registered only once the first layout pass has finished.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.RefreshOrLoadMoreCallback;

import java.util.Collection;
import java.util.List;

/**
 * 可刷新、加载更多的ListActivity：上方面板 / 列表 / 下方面板
 */
public abstract class PullableListActivity<T> extends BaseActivity implements
        RefreshOrLoadMoreCallback<PullableListView>,
        AdapterView.OnItemClickListener {

    private PullableViewContainer<PullableListView> pullableViewContainer;
    /**
     * Both panels wrap their content, so the list keeps whatever height they leave free.
     */
    private LinearLayout bodyBeforePanel, bodyAfterPanel;

    private ItemAdapter<T> itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentPanel = new LinearLayout(this);
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        bodyBeforePanel = new LinearLayout(this);
        bodyBeforePanel.setOrientation(LinearLayout.VERTICAL);
        contentPanel.addView(bodyBeforePanel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pullableViewContainer = new PullableViewContainer<PullableListView>(this, PullableListView.class);
        contentPanel.addView(pullableViewContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        PullableListView listView = pullableViewContainer.getPullableView();
        // 默认的ItemAdapter
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter<T>(null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return PullableListActivity.this.getView(position, convertView, parent);
                }

                @Override
                public int getViewTypeCount() {
                    return PullableListActivity.this.getViewTypeCount();
                }

                @Override
                public int getItemViewType(int position) {
                    return PullableListActivity.this.getItemViewType(position);
                }
            };
        }
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
        bodyAfterPanel = new LinearLayout(this);
        bodyAfterPanel.setOrientation(LinearLayout.VERTICAL);
        contentPanel.addView(bodyAfterPanel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(contentPanel);
        // 第一次布局完成后才设置回调（设置回调即开始刷新第一页）
        pullableViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so later layout passes never register
                        // the callback again.
                        pullableViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        pullableViewContainer.setRefreshOrLoadMoreCallback(PullableListActivity.this);
                    }
                });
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

    public PullableViewContainer<PullableListView> getPullableViewContainer() {
        return pullableViewContainer;
    }

    /**
     * The given list is held rather than copied. A null list becomes an empty one, and the list
     * view refreshes.
     */
    protected final void setItems(List<T> items) {
        itemAdapter.setItems(items);
    }

    protected final List<T> getItems() {
        return itemAdapter.getItems();
    }

    /**
     * Appends the items and refreshes the list. The return value is the list's own report of
     * whether it changed.
     */
    protected final boolean addAll(Collection<? extends T> collection) {
        return itemAdapter.addAll(collection);
    }

    protected final boolean add(T item) {
        return itemAdapter.add(item);
    }

    /**
     * Replaces the item at a position and returns the old one. The position must lie within 0 to
     * getCount() - 1.
     */
    protected final T set(int position, T item) {
        return itemAdapter.set(position, item);
    }

    protected final void clear() {
        itemAdapter.clear();
    }

    protected final int getCount() {
        return itemAdapter.getCount();
    }

    protected final T getItem(int position) {
        return itemAdapter.get(position);
    }

    // 默认ItemAdapter的行类型，有多种行布局的子类覆盖这两个方法
    protected int getViewTypeCount() {
        return 1;
    }

    protected int getItemViewType(int position) {
        return 0;
    }

    public void setBodyBeforeView(View view) {
        // Each call adds one more view below any earlier ones rather than replacing them.
        bodyBeforePanel.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setBodyAfterView(int layoutRes) {
        // Inflating against the panel without attaching keeps the layout's own layout parameters
        // when the view is then added.
        bodyAfterPanel.addView(LayoutInflater.from(this).inflate(layoutRes, bodyAfterPanel, false));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // 使用默认ItemAdapter时子类必须覆盖
    protected View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
