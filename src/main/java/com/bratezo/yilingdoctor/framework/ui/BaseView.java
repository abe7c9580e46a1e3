/*
 * Vertical page root: a 48 dp head bar with a centered single-line title and optional left and
 * right views, then a content panel that takes the remaining height, then any views appended at
 * the bottom. Left and right views come from IHeadViewStrategy objects and replace one another in
 * place. The default left view finishes the hosting Activity unless a click listener is supplied.
 * When a network listener is set before the view is attached, a connectivity receiver is
 * registered on attach and removed on detach, and the listener hears only real changes.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带头部栏（左按钮、标题、右按钮）的页面根控件。内容放在头部下方的内容区，appendContentView放在内容区下方。
 */
public class BaseView extends LinearLayout {

    /**
     * 网络连接变化的回调，返回值目前不使用
     */
    public interface NetworkChangeListener {
        /**
         * Receives whether the active network is currently connected.
         */
        boolean onNetworkChange(boolean isNetworkAvailable);
    }

    private RelativeLayout headView;
    private TextView titleView;
    private View leftView, rightView;
    private FrameLayout contentPanel;
    private OnClickListener leftBtnClickListener;
    private NetworkChangeListener networkChangeListener;
    /**
     * null means no connectivity state has been seen since registering; the first broadcast sets
     * it.
     */
    private Boolean lastNetworkAvailable;
    /**
     * Lets detach unregister only what attach registered, since unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean available = isNetworkAvailable(context);
            // 只在状态变化时回调，注册时收到的粘性广播只记录状态
            if (lastNetworkAvailable != null && lastNetworkAvailable != available
                    && networkChangeListener != null) {
                networkChangeListener.onNetworkChange(available);
            }
            // Recorded after the comparison so the next broadcast is compared with this one.
            lastNetworkAvailable = available;
        }
    };

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headView = new RelativeLayout(context);
        headView.setBackgroundResource(R.color.head_bg);
        // 48 dp in pixels: at density 2.0 the head is 96 px tall.
        int headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        headView.addView(titleView, titleLp);

        contentPanel = new FrameLayout(context);
        // Height 0 with weight 1 gives the panel all the height left after the head and any
        // appended views.
        addView(contentPanel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // 默认的返回按钮：没有设置监听时关闭所在的Activity
        setLeftViewStrategy(new ImageBtn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener stored later is honoured as long
                // as this default listener is still on the view.
                if (leftBtnClickListener != null) {
                    leftBtnClickListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * null 表示不要左边的控件
     */
    public void setLeftViewStrategy(IHeadViewStrategy strategy) {
        leftView = replaceHeadView(leftView, strategy, RelativeLayout.ALIGN_PARENT_LEFT);
    }

    public void setRightViewStrategy(IHeadViewStrategy strategy) {
        rightView = replaceHeadView(rightView, strategy, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private View replaceHeadView(View old, IHeadViewStrategy strategy, int alignRule) {
        if (old != null) {
            headView.removeView(old);
        }
        // With a null strategy the old view is only removed and the slot becomes null.
        if (strategy == null) {
            return null;
        }
        View view = strategy.getView(headView);
        RelativeLayout.LayoutParams lp;
        // Keeps layout params the strategy already set and adds the alignment rules on top;
        // otherwise the view is as wide as its content and as tall as the head.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        } else {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.addRule(alignRule);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        headView.addView(view, lp);
        return view;
    }

    /**
     * 替换左边按钮的点击事件
     */
    public void setLeftBtnClickListener(OnClickListener listener) {
        // The listener is also set directly on the current left view, replacing its existing one;
        // a left view installed afterwards by setLeftViewStrategy does not receive it from here.
        leftBtnClickListener = listener;
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public BaseView hideHeadView() {
        headView.setVisibility(GONE);
        return this;
    }

    public void showHeadView() {
        headView.setVisibility(VISIBLE);
    }

    public boolean isHeadViewShowing() {
        return headView.getVisibility() == VISIBLE;
    }

    /**
     * 放进内容区，铺满内容区；多次添加时后加的在上层
     */
    public void addContentView(View view) {
        contentPanel.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addContentView(int layoutRes) {
        // attachToRoot true adds the inflated layout into the content panel using the layout's own
        // params.
        LayoutInflater.from(getContext()).inflate(layoutRes, contentPanel, true);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentPanel.addView(view, params);
    }

    /**
     * 放在内容区下方
     */
    public void appendContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void appendContentView(int layoutRes) {
        // Inflates into this layout, so the result goes after the existing children, below the
        // content panel.
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void appendContentView(View view, ViewGroup.LayoutParams params) {
        addView(view, params);
    }

    /**
     * Must be called before the view is attached, because the receiver is registered only in
     * onAttachedToWindow.
     */
    public void setNetworkChangeListener(NetworkChangeListener listener) {
        networkChangeListener = listener;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (networkChangeListener != null) {
            // Cleared so the broadcast delivered on registration only records the state, including
            // after a re-attach.
            lastNetworkAvailable = null;
            getContext().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters through the same getContext() that registered the receiver.
        if (receiverRegistered) {
            getContext().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }
}
