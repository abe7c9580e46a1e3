/*
 * Base for screens that show items in a grid with pull-to-refresh and load-more. onCreate stacks
 * three regions vertically: a panel for views above the grid, the PullableViewContainer holding
 * the grid, which takes the remaining height, and a panel for views below it. Items live in one
 * ItemAdapter, either the default one, which asks this activity's getView for each cell, or one
 * given through setItemAdapter. The item helpers all read and write that adapter. This activity
 * implements the refresh/load-more callback and hands itself to the container once the first
 * layout has run.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableGridView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.RefreshOrLoadMoreCallback;

import java.util.Collection;
import java.util.List;

/**
 * 可刷新、加载更多的GridActivity
 *
 */
public abstract class PullableGridActivity<T> extends BaseActivity implements
        RefreshOrLoadMoreCallback<PullableGridView>,
        AdapterView.OnItemClickListener {

    private PullableViewContainer<PullableGridView> pullableViewContainer;
    private LinearLayout bodyBeforePanel, bodyAfterPanel;

    private ItemAdapter<T> itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentPanel = new LinearLayout(this);
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        bodyBeforePanel = new LinearLayout(this);
        bodyBeforePanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyBeforePanelLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentPanel.addView(bodyBeforePanel, bodyBeforePanelLp);
        pullableViewContainer =
                new PullableViewContainer<PullableGridView>(this, PullableGridView.class);
        LinearLayout.LayoutParams pvcLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        contentPanel.addView(pullableViewContainer, pvcLp);
        PullableGridView gridView = pullableViewContainer.getPullableView();
        // Transparent background, selector and cache hint let the activity background show through
        // and hide the default press highlight.
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setCacheColorHint(Color.TRANSPARENT);
        // 默认的ItemAdapter
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter<T>(null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return PullableGridActivity.this.getView(position, convertView, parent);
                }
            };
        }
        gridView.setAdapter(itemAdapter);
        gridView.setOnItemClickListener(this);
        bodyAfterPanel = new LinearLayout(this);
        bodyAfterPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyAfterPanelLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentPanel.addView(bodyAfterPanel, bodyAfterPanelLp);
        addContentView(contentPanel);
        // The callback is registered on the first global layout, and the listener removes itself
        // before that so it runs only once.
        pullableViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pullableViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        pullableViewContainer.setRefreshOrLoadMoreCallback(PullableGridActivity.this);
                    }
                });
    }

    protected final void setItemAdapter(ItemAdapter<T> itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    protected final ItemAdapter<T> getListAdapter() {
        return itemAdapter;
    }

    public PullableViewContainer<PullableGridView> getPullableViewContainer() {
        return pullableViewContainer;
    }

    /**
     * These helpers act on whichever adapter the field holds, so they need the one created in
     * onCreate or an adapter set earlier.
     */
    protected final void setItems(List<T> items) {
        itemAdapter.setItems(items);
    }

    protected final List<T> getItems() {
        return itemAdapter.getItems();
    }

    protected final boolean addAll(Collection<? extends T> collection) {
        return itemAdapter.addAll(collection);
    }

    protected final boolean add(T item) {
        return itemAdapter.add(item);
    }

    protected final T getItem(int position) {
        return itemAdapter.get(position);
    }

    protected int getViewTypeCount() {
        return itemAdapter.getViewTypeCount();
    }

    protected int getItemViewType(int position) {
        return itemAdapter.getItemViewType(position);
    }

    /**
     * Each call appends one more view above the grid and removes nothing. Inflating with the panel
     * as parent but not attaching keeps the layout root's own layout params.
     */
    public void setBodyBeforeView(int layoutRes) {
        bodyBeforePanel.addView(LayoutInflater.from(this).inflate(layoutRes, bodyBeforePanel, false));
    }

    public void setBodyBeforeView(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyBeforePanel.addView(view, lp);
    }

    /**
     * The panels exist only after onCreate, so the before and after setters must be called after
     * it.
     */
    public void setBodyAfterView(int layoutRes) {
        bodyAfterPanel.addView(LayoutInflater.from(this).inflate(layoutRes, bodyAfterPanel, false));
    }

    public void setBodyAfterView(View view) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyAfterPanel.addView(view, lp);
    }

    /**
     * Cell clicks do nothing by default; subclasses override this to react.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 默认的返回null
    protected View getView(int position, View convertView, ViewGroup parent) {
        // The default adapter calls this for every cell, so subclasses that keep it must override
        // this to return a real view.
        return null;
    }

}
