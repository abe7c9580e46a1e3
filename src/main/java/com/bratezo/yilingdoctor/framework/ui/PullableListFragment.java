/*
 * A list fragment built on LazyFragment. When its view is created, it puts a PullableViewContainer
 * holding a PullableListView into the BaseView. It then connects a new ItemAdapter whose rows,
 * type count and per-row type come from this class. After the first layout, it registers itself as
 * the container's refresh and load-more callback. Subclasses provide getView and the callback
 * methods, and supply data through setItems and addAll.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.RefreshOrLoadMoreCallback;

import java.util.Collection;
import java.util.List;

/**
 * 可刷新、加载更多的列表Fragment，行视图由子类的getView提供
 */
public abstract class PullableListFragment<T> extends LazyFragment implements
        RefreshOrLoadMoreCallback<PullableListView> {

    private PullableViewContainer<PullableListView> pullableViewContainer;
    private ItemAdapter<T> itemAdapter;

    @Override
    protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
        super.onCreateViewLazy(baseView, savedInstanceState);
        FragmentActivity act = getActivity();
        pullableViewContainer = new PullableViewContainer<PullableListView>(act, PullableListView.class);
        baseView.addContentView(pullableViewContainer);
        // A new adapter is created every time the view is created. So items must be supplied again
        // after the view is rebuilt.
        itemAdapter = new ItemAdapter<T>(null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return PullableListFragment.this.getView(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return PullableListFragment.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return PullableListFragment.this.getItemViewType(position);
            }
        };
        pullableViewContainer.getPullableView().setAdapter(itemAdapter);
        // Registering only after the first layout means the container has its size before the
        // callback is set.
        pullableViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pullableViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        pullableViewContainer.setRefreshOrLoadMoreCallback(PullableListFragment.this);
                    }
                });
    }

    public PullableViewContainer<PullableListView> getPullableViewContainer() {
        return pullableViewContainer;
    }

    /**
     * The adapter exists only once onCreateViewLazy has run, so these data methods must not be
     * called before then.
     */
    protected final void setItems(List<T> items) {
        itemAdapter.setItems(items);
    }

    protected final boolean addAll(Collection<? extends T> collection) {
        return itemAdapter.addAll(collection);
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

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
