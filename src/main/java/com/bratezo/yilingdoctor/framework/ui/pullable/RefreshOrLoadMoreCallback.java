/*
 * Invoked by the container when a refresh or load-more starts, with the 1-based page to fetch and
 * the page size.
 */
package com.bratezo.yilingdoctor.framework.ui.pullable;

import android.view.View;

/**
 * 刷新or加载更多的回调，实现类请求数据后调用 finishRequestSuccess / finishRequestWithRefresh 结束本次请求
 */
public interface RefreshOrLoadMoreCallback<T extends View> {
    void onRefreshOrLoadMore(PullableViewContainer<T> pullableViewContainer, Type type, int pageNum, int pageSize);
}
