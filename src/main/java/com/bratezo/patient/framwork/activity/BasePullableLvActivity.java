/*
 * Base for list screens built on the PullToRefreshListView in activity_pullable_lv.
 * BaseActivity.onCreate runs initData, then initView, which sets up the list and then calls the
 * subclass's initOtherView. After that this class creates mHttpRequest and calls getData for page
 * 1. A pull-down resets mPageNum to 1 and reloads. A pull-up calls getData with the current
 * mPageNum, which subclasses advance when a page arrives. Taps are shifted past the header before
 * reaching onItemClick. The class also provides an empty view, two divider styles and request
 * teardown.
 */
package com.bratezo.patient.framwork.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratezo.patient.R;
import com.bratezo.patient.framwork.http.HttpBaseRequest;

public abstract class BasePullableLvActivity<P extends HttpBaseRequest> extends BaseActivity {

    protected PullToRefreshListView mPlv;

    /**
     * A 1-based page counter shared with subclasses, which increment it after each successful
     * page.
     */
    protected int mPageNum = 1;

    protected P mHttpRequest;
    private View emptyView;
    private TextView textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after initView, so the adapter exists before any result arrives, and before
        // getData, which uses mHttpRequest.
        mHttpRequest = getHttpRequest();
        getData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pullable_lv;
    }

    @Override
    protected void initView() {
        initPlvView();
        initOtherView();
    }

    private void initPlvView() {
        mPlv = (PullToRefreshListView) findViewById(R.id.plv);
        // BOTH enables pull-down and pull-up at once.
        mPlv.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPageNum is left as it is; it already points at the next page.
                getData();
            }
        });
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // For example, the first data row arrives as position 1 and is passed on as index 0.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有下拉头部，位置需减一
                BasePullableLvActivity.this.onItemClick(position - 1);
            }
        });

    }

    /**
     * This or setAdapters must run before setEmptyText, because it assigns textViews. The list
     * shows the empty view while the adapter has no items.
     */
    protected void setAdapter(BaseAdapter adapter) {
        mPlv.setAdapter(adapter);
        emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_emptyview, null);
        textViews = (TextView) emptyView.findViewById(R.id.empty_text);
        mPlv.setEmptyView(emptyView);
    }
    /**
     * Same as setAdapter, but the empty text is preset.
     */
    protected void setAdapters(BaseAdapter adapter) {
        mPlv.setAdapter(adapter);
        emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_emptyview, null);
        textViews = (TextView) emptyView.findViewById(R.id.empty_text);
        textViews.setText("点击上面+开始检测");
        mPlv.setEmptyView(emptyView);
    }


    /**
     * Throws if called before setAdapter or setAdapters, since textViews is still null then.
     */
    public void setEmptyText(String str){
        textViews.setText(str);
    }

    protected void setDivider() {
        ListView listView =  mPlv.getRefreshableView();
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.c6)));
        double density = ScreenUtils.density(mContext);
        // 0.5 dp in pixels, truncated but kept at least 1 px, so it never disappears.
        int dividerHeight = Math.max(1, (int)(0.5 * density));
        // For example, density 3.0 gives 1.5, which is truncated to 1 px; density 4.0 gives 2 px.
        listView.setDividerHeight(dividerHeight);
    }

    protected void setCrudeDivider() {
        ListView listView =  mPlv.getRefreshableView();
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.c6)));
        double density = ScreenUtils.density(mContext);
        // 8 dp truncated with no minimum; for example, density 2.75 gives 22 px.
        int dividerHeight = (int)(8 * density);
        listView.setDividerHeight(dividerHeight);
    }

    protected abstract void initOtherView();

    protected abstract void onItemClick(int position);

    protected abstract void getData();

    /**
     * Acts only while a refresh is running. It posts to the main-thread handler, so it can be
     * called from any thread.
     */
    protected void refreshComplete() {
        if (mPlv != null && mPlv.isRefreshing()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPlv.onRefreshComplete();
                }
            });
        }
    }


    protected abstract P getHttpRequest();

    @Override
    protected void onDestroy() {
        // Releases the request before the base unregisters from the event bus.
        if (mHttpRequest != null) {
            mHttpRequest.onDestroy();
            mHttpRequest = null;
        }
        super.onDestroy();
    }
}
