/*
 * Stacks a header tip, the pullable view with an empty-state tip laid over it, and a footer tip,
 * and turns vertical drags into paged refresh and load-more requests. Touch handling arms a
 * request once the finger has moved 40 dp from its down point while the child reports it is at
 * that edge, and fires the request on release. The callback then fetches the page and must report
 * back through a finish method, and until then `running` blocks any new request. pageNum and
 * noMore carry paging state between requests, and a successful refresh resets both.
 */
package com.bratezo.yilingdoctor.framework.ui.pullable;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：头部提示 / 可拉动控件(T) + 空数据提示 / 底部提示。
 * 页码从1开始，每页 {@link #PAGE_SIZE} 条；加载更多请求的是已加载页的下一页。
 */
public class PullableViewContainer<T extends View> extends LinearLayout {

    public static final int PAGE_SIZE = 10;

    private final T pullableView;
    private final TextView headView, footView, stateView;
    /**
     * Drag threshold in pixels, converted from 40 dp for this screen; at density 3 it is 120 px.
     */
    private final float pullDistance;

    private RefreshOrLoadMoreCallback<T> callback;
    // 已加载到的页码
    private int pageNum = 1;
    // 正在进行的请求，空闲时为null
    private Type running;
    // 最后一页已加载，刷新前不再加载更多
    private boolean noMore;

    /**
     * Y of the last ACTION_DOWN; each move is measured from this point, not from the previous
     * move.
     */
    private float downY;
    /**
     * The request armed by the current drag, which fires on ACTION_UP; null when nothing is armed.
     */
    private Type pulling;

    public PullableViewContainer(Context context, Class<T> clazz) {
        super(context);
        setOrientation(VERTICAL);
        try {
            // getConstructor only finds a public (Context) constructor, and any reflection failure
            // becomes an IllegalArgumentException that names the class.
            pullableView = clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a (Context) constructor", e);
        }
        pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());

        headView = newTipView(context);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(context);
        body.addView(pullableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This tip is added after the pullable view in the same FrameLayout, so when visible it
        // covers the content with the empty-data message.
        stateView = newTipView(context);
        stateView.setTextSize(16);
        body.addView(stateView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the body all the height left over after the header and
        // footer tips.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        footView = newTipView(context);
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        // Tips start hidden, and showTip and finish switch them on and off.
        tv.setVisibility(GONE);
        return tv;
    }

    public T getPullableView() {
        return pullableView;
    }

    /**
     * 设置回调后立即刷新第一页
     */
    public void setRefreshOrLoadMoreCallback(RefreshOrLoadMoreCallback<T> callback) {
        this.callback = callback;
        refresh();
    }

    private void refresh() {
        // Nothing happens without a callback or while a request is outstanding, so a second pull
        // cannot start a parallel request.
        if (callback == null || running != null) {
            return;
        }
        running = Type.REFRESH;
        showTip(headView, "正在刷新...");
        // Refresh always asks for page 1; pageNum is only reset once the result is reported.
        callback.onRefreshOrLoadMore(this, Type.REFRESH, 1, PAGE_SIZE);
    }

    private void loadMore() {
        // noMore blocks paging after the last page until a successful refresh clears it.
        if (callback == null || running != null || noMore) {
            return;
        }
        running = Type.LOAD_MORE;
        showTip(footView, "正在加载...");
        // Asks for the page after the last one loaded: with pageNum 2 this requests page 3, with
        // 10 items per page.
        callback.onRefreshOrLoadMore(this, Type.LOAD_MORE, pageNum + 1, PAGE_SIZE);
    }

    /**
     * 请求成功：刷新后回到第1页，加载更多后页码加1
     */
    public void finishRequestSuccess(Type type) {
        if (type == Type.LOAD_MORE) {
            // Counts the page just delivered, so the next load-more asks for the page after it.
            pageNum++;
        } else {
            // Any type other than LOAD_MORE is treated as a refresh here: paging restarts at page
            // 1, and the last-page state and its footer tip are cleared.
            pageNum = 1;
            noMore = false;
            footView.setVisibility(GONE);
        }
        stateView.setVisibility(GONE);
        finish();
    }

    /**
     * 请求结束但没有新数据：加载更多时表示已到最后一页（提示 msgOther），
     * 其它类型表示刷新没有数据（列表为空时提示 msgRefresh）。showTip 为false时不显示提示。
     */
    public void finishRequestWithRefresh(Type type, boolean showTip, String msgRefresh, String msgOther) {
        // finish runs while noMore still holds its old value, so the footer is hidden only if it
        // was not already showing a last-page tip. noMore is then set for every type, which also
        // blocks load-more after an empty refresh until a later successful refresh.
        finish();
        noMore = true;
        if (type == Type.LOAD_MORE) {
            if (showTip) {
                showTip(footView, msgOther);
            }
        } else {
            pageNum = 1;
            // The message shows only when the view really has no items; if rows remain, the
            // overlay stays hidden.
            if (showTip && isEmpty()) {
                stateView.setText(msgRefresh);
                stateView.setVisibility(VISIBLE);
            } else {
                stateView.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏空数据提示并结束正在进行的请求
     */
    public void setstateViewGone() {
        // Ends the request without touching pageNum or noMore.
        stateView.setVisibility(GONE);
        finish();
    }

    private void finish() {
        running = null;
        headView.setVisibility(GONE);
        // While noMore is set, the footer keeps showing the last-page message.
        if (!noMore) {
            footView.setVisibility(GONE);
        }
    }

    private void showTip(TextView tip, String text) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
    }

    private boolean isEmpty() {
        // For adapter views, emptiness comes from the adapter's item count.
        if (pullableView instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) pullableView).getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (pullableView instanceof ListView) {
                ListView lv = (ListView) pullableView;
                // A ListView with header or footer views counts them in its adapter count, so they
                // are taken off: 2 headers and 0 rows give 0, which is empty.
                count -= lv.getHeaderViewsCount() + lv.getFooterViewsCount();
            }
            return count <= 0;
        }
        // Other views are empty when they are not a ViewGroup or have no children, so a ScrollView
        // holding its content child is never empty.
        return !(pullableView instanceof ViewGroup) || ((ViewGroup) pullableView).getChildCount() == 0;
    }

    private boolean canPull(boolean down) {
        // A view that does not implement Pullable can never start either request.
        if (!(pullableView instanceof Pullable)) {
            return false;
        }
        Pullable p = (Pullable) pullableView;
        // Pulling up is also refused once the last page has been loaded.
        return down ? p.canPullDown() : !noMore && p.canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from this point with nothing armed.
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // No request is armed without a callback or while one runs, so the tips of an
                // ongoing request are not replaced.
                if (callback == null || running != null) {
                    break;
                }
                float dy = ev.getY() - downY;
                // A positive dy is a downward drag. With a 120 px threshold, 150 px down at the
                // list top arms refresh, and 150 px up at the bottom arms load-more.
                if (dy > pullDistance && canPull(true)) {
                    pulling = Type.REFRESH;
                    showTip(headView, "松开刷新");
                } else if (dy < -pullDistance && canPull(false)) {
                    pulling = Type.LOAD_MORE;
                    showTip(footView, "松开加载更多");
                } else if (pulling != null) {
                    pulling = null;
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The request fires only on release, and only if the drag was still armed at that
                // moment.
                if (pulling == Type.REFRESH) {
                    refresh();
                } else if (pulling == Type.LOAD_MORE) {
                    loadMore();
                }
                pulling = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture disarms without firing anything.
                if (pulling != null) {
                    pulling = null;
                    finish();
                }
                break;
            default:
                break;
        }
        // Events always reach the children as well, so the list keeps scrolling while the
        // container watches the drag.
        return super.dispatchTouchEvent(ev);
    }
}
