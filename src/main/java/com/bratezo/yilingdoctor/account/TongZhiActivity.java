/*
 * Notification list screen that never loads anything. Each refresh or load-more ends at once with
 * the empty-list message.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;

import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

public class TongZhiActivity extends PullableListActivity<String> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefreshOrLoadMore(PullableViewContainer container, Type type, int nextPage, int pageSize) {
        // No request is made; both message arguments are the same "no data yet" text.
        container.finishRequestWithRefresh(type, true, "还没有数据哦~", "还没有数据哦~");
    }
}
