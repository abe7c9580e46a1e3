/*
 * Hosts three tabs of health-circle lists in a ViewPager, with an IndicatorViewPager linking the
 * tab indicator to the pages. MyAdapter supplies both the tab views and the pages. Each page is a
 * new JianKangListFragment whose argument is its page position, and that position becomes the list
 * type the fragment sends with its requests.
 */
package com.bratezo.patient.business.myjiangkangquan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.Indicator;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.IndicatorViewPager;

public class MyJiankangActivity extends BaseActivity {

    private Indicator indicator;
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_resource_main);
        initView();
    }

    private void initView() {
        setTitle("我的健康圈");

        ViewPager viewPager = (ViewPager) findViewById(R.id.myt_viewPager);
        indicator = (Indicator) findViewById(R.id.myt_indicator);

        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not destroy a list and lose its loaded items.
        viewPager.setOffscreenPageLimit(3);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        myAdapter = new MyAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(myAdapter);
    }

    /**
     * Tab order sets both the label and the request type: positions 0, 1 and 2 map to the three
     * labels in tabNames and to index values 0, 1 and 2 in JianKangListFragment.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater inflater;
        private String[] tabNames = {"我发表的", "我赞的", "我评论的"};
        /**
         * Must have at least as many entries as tabNames, because getCount uses tabNames.length
         * and getViewForTab indexes both arrays by position.
         */
        private int[] tabBgs = {R.drawable.ziyuan_tab_bg, R.drawable.ziyuan_tab_bg, R.drawable.ziyuan_tab_bg};

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as it is. Only a null convertView inflates a new one,
            // without attaching it to the container.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) inflater.inflate(R.layout.slgl_tab_text, container, false);
            }
            textView.setTextColor(Color.WHITE);
            // Only tabs after the first get a 15-pixel left margin, which puts gaps between tabs;
            // setMargins takes pixels, not dp. The cast requires the inflated view to carry
            // LinearLayout.LayoutParams.
            if (position != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.setMargins(15, 0, 0, 0);//left
                textView.setLayoutParams(layoutParams);
            }
            textView.setText(tabNames[position]);
            textView.setBackgroundResource(tabBgs[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A fresh fragment is created on each call, and the position passed in the bundle
            // selects which list it loads.
            JianKangListFragment listFragment = new JianKangListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(JianKangListFragment.INTENT_INT_INDEX, position);
            listFragment.setArguments(bundle);
            return listFragment;
        }
    }

}
