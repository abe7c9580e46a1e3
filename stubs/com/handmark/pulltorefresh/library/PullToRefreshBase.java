// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (library
// not served by any registry): a LinearLayout holding a hidden header, the refreshable view and a
// hidden footer. Dragging past the start or end of the refreshable view pulls a header or footer
// into sight; releasing it past its height starts a refresh and calls the listener, and
// onRefreshComplete hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub lacks the real class's setPullToRefreshEnabled, getLoadingLayoutProxy and
 * OnPullEventListener support, so a pull can be turned off only through Mode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the refreshable view may be pulled. */
    public enum Mode {
        /**
         * The real Mode also has DISABLED and MANUAL_REFRESH_ONLY. Here every value lets at least
         * one end be pulled.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Look of the loading header; this stand-in draws the same plain text header for every style. */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        /** The start (top) was pulled. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** The end (bottom) was pulled. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private static final float FRICTION = 2.0f;
    private static final String KEY_SUPER = "ptr_super";
    private static final String KEY_MODE = "ptr_mode";

    protected T mRefreshableView;

    private FrameLayout mRefreshableViewWrapper;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mLoadingViewSize;

    private Mode mMode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: true for the start, false for the end. */
    private boolean mPullingStart = true;
    private State mState = State.RESET;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private float mInitialMotion;
    private float mLastMotion;
    private float mLastCrossMotion;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // attrs reach only createRefreshableView. The ptrMode and other ptr attributes that the
        // real library reads from XML are ignored, so the mode stays PULL_FROM_START unless
        // setMode is called.
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        // animStyle is ignored.
        this(context, mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very end, so a pull from the end may start. */
    protected abstract boolean isReadyForPullEnd();

    /** True when the refreshable view shows its very start, so a pull from the start may start. */
    protected abstract boolean isReadyForPullStart();

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mLoadingViewSize = (int) (60 * context.getResources().getDisplayMetrics().density);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mHeaderView = newLoadingView(context);
        mFooterView = newLoadingView(context);

        LayoutParams loadingParams = vertical
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingViewSize)
                : new LayoutParams(mLoadingViewSize, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams wrapperParams = vertical
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)
                : new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        super.addView(mHeaderView, -1, loadingParams);
        super.addView(mRefreshableViewWrapper, -1, wrapperParams);
        super.addView(mFooterView, -1, new LayoutParams(loadingParams));
        // Negative padding puts header and footer just outside the visible area.
        if (vertical) {
            setPadding(0, -mLoadingViewSize, 0, -mLoadingViewSize);
        } else {
            setPadding(-mLoadingViewSize, 0, -mLoadingViewSize, 0);
        }
        updateLabels();
    }

    /**
     * A plain TextView stands in for the real LoadingLayout, which shows an image and a
     * last-updated label beside the text.
     */
    private TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateLabels();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Shows the loading header (or the footer when only the end may be pulled) and calls the listener. */
    public final void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        mPullingStart = mMode.permitsPullFromStart();
        startRefreshing();
    }

    /** Ends a refresh: the header or footer goes out of sight again. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            setHeaderScroll(0);
        }
    }

    protected void onPtrSaveInstanceState(Bundle saveState) {
    }

    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        onPtrSaveInstanceState(bundle);
        // Only the mode is saved. The real class also saves the refresh state and restores a
        // refresh that was running, which this stub does not.
        bundle.putInt(KEY_MODE, mMode.ordinal());
        bundle.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setMode(Mode.values()[bundle.getInt(KEY_MODE, mMode.ordinal())]);
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
            onPtrRestoreInstanceState(bundle);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /** Moves the content by value: negative shows the header, positive the footer. */
    protected final void setHeaderScroll(int value) {
        // Jumps straight to the offset, where the real library animates with smoothScrollTo. The
        // clamp to three loading-view sizes belongs to this stub only.
        int max = mLoadingViewSize * 3;
        value = Math.max(-max, Math.min(max, value));
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private int getHeaderScroll() {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? getScrollY() : getScrollX();
    }

    private boolean isReadyForPull() {
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        float motion = vertical ? event.getY() : event.getX();
        float cross = vertical ? event.getX() : event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotion = mInitialMotion = motion;
                    mLastCrossMotion = cross;
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // By default the real library intercepts here instead, blocking the content during
                // a refresh unless scrolling while refreshing is enabled.
                if (isRefreshing()) {
                    // The content keeps scrolling while a refresh runs.
                    return false;
                }
                float diff = motion - mLastMotion;
                if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(cross - mLastCrossMotion)) {
                    if (diff >= 1f && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mLastMotion = motion;
                        mIsBeingDragged = true;
                        mPullingStart = true;
                    } else if (diff <= -1f && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mLastMotion = motion;
                        mIsBeingDragged = true;
                        mPullingStart = false;
                    }
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        float motion = vertical ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotion = mInitialMotion = motion;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotion = motion;
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The real library starts a refresh on release only when a listener is set.
                    // Here the header stays in REFRESHING without one until onRefreshComplete.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                        setHeaderScroll(0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent() {
        int value;
        if (mPullingStart) {
            value = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
        } else {
            value = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
        }
        setHeaderScroll(value);
        if (value != 0) {
            setState(Math.abs(value) >= mLoadingViewSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        setHeaderScroll(mPullingStart ? -mLoadingViewSize : mLoadingViewSize);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullingStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        updateLabels();
    }

    private void updateLabels() {
        switch (mState) {
            case PULL_TO_REFRESH:
                mHeaderView.setText("下拉刷新");
                mFooterView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                mHeaderView.setText("松开立即刷新");
                mFooterView.setText("松开加载更多");
                break;
            case REFRESHING:
                mHeaderView.setText("正在刷新...");
                mFooterView.setText("正在加载...");
                break;
            default:
                mHeaderView.setText("下拉刷新");
                mFooterView.setText("上拉加载更多");
                break;
        }
        mHeaderView.setVisibility(mMode.permitsPullFromStart() ? View.VISIBLE : View.INVISIBLE);
        mFooterView.setVisibility(mMode.permitsPullFromEnd() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Overscroll feedback from OverscrollHelper: a fling that runs past an end shows the header or
     * footer by value (negative for the start), and 0 takes it back.
     */
    final void onOverScroll(int value) {
        if (isRefreshing() || mIsBeingDragged) {
            return;
        }
        if (value < 0 && !mMode.permitsPullFromStart() || value > 0 && !mMode.permitsPullFromEnd()) {
            return;
        }
        if (value != 0 || getHeaderScroll() != 0) {
            setHeaderScroll(value);
        }
    }
}
