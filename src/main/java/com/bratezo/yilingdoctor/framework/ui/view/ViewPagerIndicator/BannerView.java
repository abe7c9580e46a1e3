/*
 * Shows a full-size ViewPager with a bottom-centred row of dot ImageViews, and can advance the
 * pager on a timer. setData attaches an ItemPagerAdapter, builds one dot per item and jumps to a
 * page in the middle of the range; the page listener then lights the dot at page modulo item
 * count. setAutoRun starts a background thread that sleeps, then sends message 10 to
 * circleHandler, which moves the pager forward one page. The isRunning flag is shared by the UI
 * and timer threads: pause clears it to end the loop, and onDetachedFromWindow clears it, drops
 * the handler and nulls the pager and dot list.
 */
package com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Describe:定时切换的滚动广告
 */
public class BannerView extends RelativeLayout {
    private static final String TAG = BannerView.class.getSimpleName();
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> indicators;
    /**
     * Atomic because the timer thread reads this flag while UI calls such as pause and resume
     * change it.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Overwritten whenever setAutoRun starts a loop, so resume reuses the last interval given.
     */
    private long intervalTime = 3000;
    private int selectedResId;
    private int unSelectedResId;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < indicators.size(); i++) {
                // Pages are virtual indices; with 3 items, page 1073741824 % 3 = 1 lights the
                // second dot.
                if (i == position % indicators.size()) {
                    indicators.get(i).setBackgroundResource(selectedResId);
                } else {
                    indicators.get(i).setBackgroundResource(unSelectedResId);
                }
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressWarnings("ConstantConditions")
    private void initView(Context context) {
        //取得各个组件对象
        viewPager = new ViewPager(context);
        // Added before the indicator row, so the dots are drawn on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = UIUtil.dip2px(context, 5);
        indicatorLayout = new LinearLayout(context);
        addView(indicatorLayout, indicatorParams);
        // The listener reads indicators, which is only filled by createIndicators from setData or
        // updateData.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 启动定时轮播
     */
    public void setAutoRun() {
        setAutoRun(intervalTime);
    }

    /**
     * 设置定时轮播
     */
    public void setAutoRun(final long intervalTime) {
        // Only starts a thread when none is flagged as running; a call while running keeps the old
        // interval.
        if (!isRunning.get()) {
            isRunning.set(true);
            this.intervalTime = intervalTime;
            new Thread("circleHandler") {
                @Override
                public void run() {
                    while (isRunning.get()) {
                        try {
                            // Sleeping first means the first advance comes one interval after
                            // start; an interrupt is logged and the loop continues while the flag
                            // is still set.
                            Thread.sleep(intervalTime);
                            // Read into a local because onDetachedFromWindow may null the field
                            // between the check and the send.
                            Handler handler = circleHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(10);
                            }
                        } catch (InterruptedException e) {
                            DebugLog.e(TAG, "setAutoRun()", e);
                        }
                    }
                }
            }.start();
        }
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    public <T> void setData(ItemPagerAdapter<T> adapter, int selectedResId, int unSelectedResId) {
        viewPager.setAdapter(adapter);
        this.selectedResId = selectedResId;
        this.unSelectedResId = unSelectedResId;
        createIndicators(adapter.getItems());
        // Sets a very large start page so the pager can be swiped backwards as well as forwards.
        // It is a multiple of the item count, so it shows the first item.
        int count = adapter.getItems().size();
        if (count > 1) {
            // With 3 items: MAX_VALUE / 2 = 1073741823, / 3 * 3 = 1073741823, and 1073741823 % 3 =
            // 0.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 / count * count);
        }
    }

    /**
     * 更新播放内容
     */
    public <T> void updateData(List<T> items) {
        if (viewPager != null) {
            // Relies on setData having installed an ItemPagerAdapter first.
            ItemPagerAdapter<T> adapter = (ItemPagerAdapter<T>) viewPager.getAdapter();
            // setItems notifies the pager; the current page is left as it was, and the dots are
            // rebuilt for the new list.
            adapter.setItems(items);
            createIndicators(items);
        }
    }

    /**
     * 创建指示器
     */
    @SuppressWarnings("ConstantConditions")
    private <T> void createIndicators(List<T> items) {
        final int count = items == null ? 0 : items.size();
        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams differentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        differentParams.leftMargin = UIUtil.dip2px(getContext(), 10);
        // A fresh list each call, so onPageSelected works modulo the new item count.
        indicators = new ArrayList<ImageView>(count);
        //创建指示器
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            indicators.add(indicator);
            if (i == 0) {
                indicators.get(0).setBackgroundResource(selectedResId);
            } else {
                indicators.get(i).setBackgroundResource(unSelectedResId);

            }
            //多个需要添加边距
            if (count > 1) {
                if (i == 0) {
                    indicatorLayout.addView(indicator);
                } else {
                    // One shared params object gives every dot after the first a 10dp left gap.
                    indicatorLayout.addView(indicator, differentParams);
                }
            }
        }
    }

    /**
     * <p>暂停定时播放 </p>
     */
    public void pause() {
        // The thread ends only after its current sleep, so one more page advance can still be sent
        // after pausing.
        isRunning.set(false);
    }

    /**
     * <p>恢复定时播放 </p>
     */
    public void resume() {
        // Restarts the loop with the interval stored by the last setAutoRun.
        setAutoRun(intervalTime);
    }

    /**
     * 处理消息的handler
     */
    @SuppressWarnings("HandlerLeak")
    private Handler circleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //定时切换下一个
                case 10:
                    // Moves one page on; with more than one item the adapter reports
                    // Integer.MAX_VALUE pages, so this keeps going forward.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        DebugLog.d(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
        removeAllViews();
        if (circleHandler != null) {
            // Drops queued advance messages; nulling the field makes the timer thread's null check
            // skip further sends.
            circleHandler.removeCallbacksAndMessages(null);
            circleHandler = null;
        }
        if (indicators != null) {
            for (ImageView image : indicators) {
                image.setBackgroundDrawable(null);
            }
            indicators.clear();
            indicators = null;
        }
        isRunning.set(false);
        viewPager = null;
    }

}
