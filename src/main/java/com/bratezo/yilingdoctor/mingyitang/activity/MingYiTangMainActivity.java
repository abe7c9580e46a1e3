/*
 * Hosts three tabs in a ViewPager linked to an Indicator through IndicatorViewPager. Each page is
 * a GuoYiBangFragment whose argument is its tab position. That position picks the list the
 * fragment requests and, for tab 0, its alternating row layouts.
 */
package com.bratezo.yilingdoctor.mingyitang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.Indicator;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.IndicatorViewPager;

public class MingYiTangMainActivity extends BaseActivity {

    private ViewPager viewPager;
    private Indicator indicator;
    private IndicatorViewPager indicatorViewPager;

    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_ming_yi_tang_main);
        initView();
    }

    private void initView() {
        setTitle("名医堂");
        viewPager = (ViewPager) findViewById(R.id.myt_viewPager);
        indicator = (Indicator) findViewById(R.id.myt_indicator);
        // With three pages, a limit of 3 keeps every other page alive, so switching tabs does not
        // recreate fragments or reload their lists.
        viewPager.setOffscreenPageLimit( 3 );

        indicatorViewPager = new IndicatorViewPager( indicator, viewPager );
        indicatorViewPager.setAdapter( myAdapter = new MyAdapter( getSupportFragmentManager() ) );

    }
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater;
        /**
         * tabNames sets the page count; tabBgs is read with the same position, so it needs at
         * least as many entries.
         */
        private String[] tabNames = { "国医榜", "名医录", "实习生" };
        private int[] tabBgs = { R.drawable.mingyitang_tab_bg, R.drawable.mingyitang_tab_bg, R.drawable.mingyitang_tab_bg, };
        public MyAdapter( FragmentManager fragmentManager ) {
            super( fragmentManager );
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab( int position, View convertView, ViewGroup container ) {

            // A new tab view is inflated only when none is given for reuse; the layout's root must
            // be a TextView for the cast below.
            if( convertView == null ) {
                convertView = inflater.inflate(R.layout.slgl_tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            textView.setBackgroundResource(tabBgs[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage( int position ) {
            // Position 0 gives the alternating-row list; positions 1 and 2 use the single-layout
            // rows with their own data.
            GuoYiBangFragment fragment = new GuoYiBangFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(GuoYiBangFragment.INTENT_INT_INDEX, position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
