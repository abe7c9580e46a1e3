/*
 * A home screen with three Fragment pages under a tab indicator. onCreate hides the activity's own
 * header and turns off swiping on the SViewPager, so pages change only through the tabs. It then
 * hands the pager and indicator to IndicatorViewPager with MyAdapter. MyAdapter draws each tab as
 * a TextView with a label and a top icon, and creates the fragment for each position.
 */
package com.bratezo.yilingdoctor.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.PersonalCenterFragment;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.Indicator;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.viewpager.SViewPager;
import com.bratezo.yilingdoctor.square.activity.MingFangGeFragment;

/**
 * 医生端首页: 工作台, 名方阁 and 我的 as pages under a tab bar. Each page shows its own header.
 */
public class IndexActivity extends BaseActivity {

    private IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().hideHeadView();
        addContentView(R.layout.act_main);

        SViewPager viewPager = (SViewPager) findViewById(R.id.activity_index_viewPager);
        viewPager.setCanScroll(false);
        // With only three pages, a limit of 3 keeps every created page alive, so switching tabs
        // does not rebuild a fragment.
        viewPager.setOffscreenPageLimit(3);

        Indicator indicator = (Indicator) findViewById(R.id.activity_index_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * tabNames and tabIcons are read in parallel by position, and getCount follows tabNames,
         * so both arrays must keep the same length and order.
         */
        private String[] tabNames = {"工作台", "名方阁", "我的"};
        private int[] tabIcons = {R.drawable.slt_main_home, R.drawable.slt_main_zys, R.drawable.slt_main_my};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // The tab inflater is built from the application context.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView tvTab;
            // A recycled convertView is reused, and only its text and icon are set again.
            if (convertView == null) {
                tvTab = (TextView) inflater.inflate(R.layout.activity_index_tab, container, false);
            } else {
                tvTab = (TextView) convertView;
            }
            tvTab.setText(tabNames[position]);
            // Zero for the left, right and bottom slots leaves them empty, so the icon sits only
            // above the label.
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return tvTab;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            switch (position) {
                case 1:
                    return new MingFangGeFragment();
                case 2:
                    return new PersonalCenterFragment();
                // Position 0, and any position other than 1 or 2, gives IndexFragment.
                default:
                    return new IndexFragment();
            }
        }
    }
}
