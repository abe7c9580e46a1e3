/*
 * Hosts three tabs of case records in a ViewPager tied to an indicator. Positions 0 and 1 load
 * JingDianMingYiYianFragment with the position as its category, and position 2 loads
 * GuDianYiAnFragment. The inner adapter supplies each tab's label, background and page fragment by
 * position.
 */
package com.bratezo.yilingdoctor.yianguan;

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

/**
 * @ClassName: MingJiaYiAnActivity
 * @Description: 名家医案
 */
public class MingJiaYiAnActivity extends BaseActivity {

	private Indicator indicator ;
	private IndicatorViewPager indicatorViewPager;
	private MyAdapter myAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_ming_jia_yi_an);
		initView();
	}
	
	private void initView(){
		setTitle("名家医案");
		ViewPager viewPager = (ViewPager) findViewById(R.id.myt_viewPager);
		indicator = (Indicator) findViewById(R.id.myt_indicator);
		// A limit of 3 is above the two neighbours any page has among three tabs, so all three
		// pages stay in memory once created.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(myAdapter = new MyAdapter(getSupportFragmentManager()));
	}
	
	/***
	 * indicator 适配器
	 * 0，经典；1，名医；2，古典
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

		private LayoutInflater inflater;
		/**
		 * tabNames and tabBgs are read with the same position, so they must keep the same length;
		 * getCount uses tabNames.length.
		 */
		private String[] tabNames = {"经典医案","名医医案","古典医案"};
		private int[] tabBgs = {R.drawable.mingyitang_tab_bg,R.drawable.mingyitang_tab_bg,R.drawable.mingyitang_tab_bg};
		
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
			TextView textView = (TextView) convertView;
			// A tab view is inflated only when none is recycled; the cast needs the layout's root
			// to be a TextView.
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.slgl_tab_text, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setBackgroundResource(tabBgs[position]);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// For the first two tabs the position is also the category index, so the tab order
			// must match the 0 classic and 1 famous-doctor codes.
			if(2 == position){
				return new GuDianYiAnFragment();
			} else {
				JingDianMingYiYianFragment jdmyy = new JingDianMingYiYianFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(JingDianMingYiYianFragment.INTENT_INT_INDEX, position);
				jdmyy.setArguments(bundle);
				return jdmyy;
			}
		}
	}
}
