/*
 * Shows either a three-page swipeable guide or a single full-screen welcome image, chosen by the
 * persisted "UPDATESTATE" flag, and then opens MainActivity. initData must run before initView,
 * because initView fills the page list that initData creates. On the guide path the user leaves
 * through the enter button, which appears only on the last page. On the welcome path a delayed
 * task leaves after 3 seconds. Both paths end in pagerIntent, which clears the flag so later
 * launches take the welcome path.
 */
package com.bratezo.patient.business.splash;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.adapter.IViewPagerAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Page views for the pager: three images on the guide path, one on the welcome path; created
     * empty in initData.
     */
    private List<View> mListViewPager;
    private IViewPagerAdapter mAdapterViewPager;

    private ViewPager mViewPager;
    /**
     * Bound only on the guide path; it stays null on the welcome path, where no page listener
     * refers to it.
     */
    private ImageView mIvEnter;

    @Override
    protected void initData() {
        mListViewPager = new ArrayList<View>();
    }

    /**
     * Writing false makes every later launch skip the guide. finish() removes the splash screen so
     * Back from MainActivity does not return to it.
     */
    private void pagerIntent() {
        new SPUtil(mContext).setValue("UPDATESTATE", false);
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void initView() {

        // 友盟
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);

        // 判断是否是软件升级
        boolean updeteState = new SPUtil(mContext).getValue("UPDATESTATE", true);

        mViewPager = (ViewPager) findViewById(R.id.splash_viewpager);

        // 软件升级,显示引导页
        if (updeteState) {

            // 初始化引导页
            mIvEnter = (ImageView) findViewById(R.id.splash_enter);
            mIvEnter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pagerIntent();
                }
            });

            mListViewPager.add(getImageView(R.drawable.bg_splash1));
            mListViewPager.add(getImageView(R.drawable.bg_splash2));
            mListViewPager.add(getImageView(R.drawable.bg_splash3));

            mAdapterViewPager = new IViewPagerAdapter(mListViewPager);
            mViewPager.setAdapter(new IViewPagerAdapter(mListViewPager));

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                    // With three pages the positions run 0 to 2, so 2 is the last page and the
                    // only one that shows the enter button.
                    if (arg0 == 2) {
                        mIvEnter.setVisibility(View.VISIBLE);
                    } else {
                        mIvEnter.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        } else {
            // 欢迎页(正常启动),3秒后跳转

            mListViewPager.add(getImageView(R.drawable.bg_splash));

            mAdapterViewPager = new IViewPagerAdapter(mListViewPager);
            mViewPager.setAdapter(new IViewPagerAdapter(mListViewPager));

            // mHandler comes from BaseActivity; 3000 ms gives the 3-second welcome before moving
            // on.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pagerIntent();
                }
            }, 3000);
        }

    }

    /**
     * 创建全屏拉伸显示指定图片的 ImageView
     */
    private ImageView getImageView(int layoutId) {

        // FIT_XY stretches the drawable to fill the view without keeping its aspect ratio.
        ImageView lQuardImageView = new ImageView(mContext);
        lQuardImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        lQuardImageView.setImageResource(layoutId);
        lQuardImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return lQuardImageView;
    }

    @Override
    protected int setContentView() {
        // The layout must hold splash_viewpager and splash_enter, which initView looks up.
        return R.layout.activity_splash;
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
