/*
 * Base fragment for a pull-to-refresh list backed by a paged request. It supplies the layout and
 * sets the list up for both pull directions. Data loads lazily the same way as the MVP base: once,
 * after the view exists and the fragment is visible. Pulling down resets mPageNum to 1 before
 * calling getData, while pulling up calls getData with the current page. Subclasses therefore
 * advance the page number themselves and call refreshComplete when a load ends.
 */
package com.bratezo.patient.framwork.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratezo.patient.R;
import com.bratezo.patient.framwork.http.HttpBaseRequest;

/**
 * @des 下拉刷新、上拉加载更多fragment封装
 */
public abstract class BasePullableLvFragment<P extends HttpBaseRequest> extends BaseFragment {

    /**
     * Page counter read by subclasses. Only a pull down resets it here, and nothing in this class
     * increments it.
     */
    protected int mPageNum = 1;
    protected LinearLayout layout;
    protected boolean mIsDataInitiated;
    protected boolean mIsViewInitiated;
    protected boolean mIsVisibleToUser;
    protected P mHttpRequest;
    protected PullToRefreshListView mPlv;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisibleToUser = isVisibleToUser;
        initGetData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIsViewInitiated = true;

        mHttpRequest = getHttpRequest();

        initGetData();
    }

    protected void initGetData() {

        if (mIsViewInitiated && mIsVisibleToUser && !mIsDataInitiated) {

            getData();

            mIsDataInitiated = true;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_pullable_lv;
    }

    @Override
    protected void initView() {
        initPlvView();
        initOtherView();
    }

    protected abstract void getData();

    protected abstract P getHttpRequest();

    protected abstract void initOtherView();

    private void initPlvView() {

        layout = (LinearLayout) findViewById(R.id.custom_pullhead);
        mPlv = (PullToRefreshListView) findViewById(R.id.plv);
        // Mode BOTH enables pull-down refresh and pull-up load-more on the same list.
        mPlv.setMode(PullToRefreshBase.Mode.BOTH);

        mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getData();
            }
        });

        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts the refresh header as row 0, so subtracting 1 gives the adapter
                // index; a tap on the first data row (position 1) reports 0.
                BasePullableLvFragment.this.onItemClick(position - 1);
            }
        });
    }

    protected void setAdapter(BaseAdapter baseAdapter) {
        mPlv.setAdapter(baseAdapter);

        // A new empty view is inflated on each call, and the list shows it whenever the adapter
        // has no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview, null);
        mPlv.setEmptyView(emptyView);
    }

    protected void setDivider() {

        ListView refreshableView = mPlv.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.c6)));
        // Half a dp, truncated by the int cast but kept at least 1 px, so it never disappears.
        refreshableView.setDividerHeight(Math.max(1, (int) (ScreenUtils.density(mContext) * 0.5)));
    }

    protected void setCrudeDivider() {

        ListView refreshableView = mPlv.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.c6)));
        // Eight dp converted to pixels and truncated, so at density 1.5 the divider is 12 px.
        refreshableView.setDividerHeight((int) (ScreenUtils.density(mContext) * 8));
    }

    protected void refreshComplete() {
        // This acts only while a refresh is in progress. Posting to the main-thread handler lets
        // request callbacks on any thread end the refresh animation on the UI thread.
        if (mPlv != null && mPlv.isRefreshing()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPlv.onRefreshComplete();
                }

            });
        }
    }

    protected abstract void onItemClick(int position);

    @Override
    public void onDestroy() {

        // The request is released before super.onDestroy unregisters the fragment from the bus.
        if (mHttpRequest != null) {
            mHttpRequest.onDestroy();
            mHttpRequest = null;
        }

        super.onDestroy();
    }
}
