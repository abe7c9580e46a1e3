/*
 * Builds the three-tab appointment screen. initView finds the ViewPager and the tab indicator,
 * sets the scroll bar and text transition on the indicator, and joins the two through an
 * IndicatorViewPager. Its adapter supplies one text tab and one MyServiceFragment for each
 * position. Each fragment receives its tab position as the index that decides which list it
 * requests and how its rows look.
 */
package com.bratezo.yilingdoctor.myservice.activity;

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
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.LayoutBar;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.slidebar.ScrollBar;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;

public class MyServiceMainActivity extends BaseActivity {
	private IndicatorViewPager indicatorViewPager;
	private MyAdapter myAdapter;
	private Indicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_my_service_main);
		initView();
	}

	private void initView() {
		setTitle("我的患者");
		ViewPager viewPager = (ViewPager) findViewById(R.id.myt_viewPager);
		indicator = (Indicator) findViewById(R.id.myt_indicator);

		// 设置滑动条
		indicator.setScrollBar(
				new LayoutBar(getApplicationContext(), R.layout.slgl_scrollbar_bg, ScrollBar.Gravity.CENTENT));
		// With only three pages, a limit of 4 keeps the fragment of every page alive while
		// swiping.
		viewPager.setOffscreenPageLimit(4);
		int selectColor = getResources().getColor(R.color.tab_top_text_2);
		int unSelectColor = getResources().getColor(R.color.tab_top_text_2);
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(myAdapter = new MyAdapter(getSupportFragmentManager()));
	}

	/**
	 * Tab order defines the index of each fragment. Positions 0, 1 and 2 must match the pending,
	 * served and cancelled cases that MyServiceFragment handles.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		private String[] tabNames = { "待服务", "已服务", "取消记录" };

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A supplied tab view is reused; a new TextView is inflated only when convertView is
			// null.
			if (convertView == null) {
				convertView = (TextView) inflater.inflate(R.layout.slgl_tab_text, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabNames[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built for each requested position and carries that position in its
			// arguments for MyServiceFragment.onCreate to read.
			MyServiceFragment fragment = new MyServiceFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(MyServiceFragment.INTENT_INT_INDEX, position);
			fragment.setArguments(bundle);
			return fragment;
		}
	}

}
