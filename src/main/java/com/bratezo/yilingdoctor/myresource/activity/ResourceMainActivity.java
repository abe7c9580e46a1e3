/*
 * Shows the 我的资源 screen as a three-tab pager. initView wires the layout's ViewPager and Indicator
 * into an IndicatorViewPager and installs MyAdapter, which supplies both the tab labels and the
 * page fragments. Each page is a new DoctorAVDetailFragment given its tab position and an empty
 * doctor string. onCreate must attach the content layout before calling initView, because initView
 * looks its views up by id.
 */
package com.bratezo.yilingdoctor.myresource.activity;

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
import com.bratezo.yilingdoctor.mingyitang.activity.DoctorAVDetailFragment;

public class ResourceMainActivity extends BaseActivity {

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
		setTitle("我的资源");
		ViewPager viewPager = (ViewPager) findViewById(R.id.myt_viewPager);
		indicator = (Indicator) findViewById(R.id.myt_indicator);
		// Keeping up to three pages alive on each side means that, with only three tabs, no page
		// is torn down when switching.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(myAdapter);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private LayoutInflater inflater;

		/**
		 * tabNames and tabBgs are indexed by the same position, and getCount uses tabNames.length,
		 * so both arrays must keep equal length.
		 */
		private String[] tabNames = { "视频", "音频", "文献" };
		private int[] tabBgs = {
				R.drawable.ziyuan_tab_bg,
				R.drawable.ziyuan_tab_bg,
				R.drawable.ziyuan_tab_bg };

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			TextView textView = (TextView) convertView;
			// A recycled tab view is reused as is; only a null convertView inflates a fresh label.
			if (convertView == null) {
				textView = (TextView) inflater.inflate(
						R.layout.slgl_tab_text, container, false);
			}
			textView.setTextColor(Color.WHITE);
			if (position!=0) {
				// Every tab after the first gets a 15-pixel left margin. The cast requires the
				// indicator to lay out tabs with LinearLayout params.
				LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) textView.getLayoutParams();
				temp.setMargins(15, 0, 0, 0);
				textView.setLayoutParams(temp);
			}
			textView.setText(tabNames[position]);
			textView.setBackgroundResource(tabBgs[position]);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// 根据position返回相对应的Fragment
			DoctorAVDetailFragment fragment = new DoctorAVDetailFragment();
			Bundle bundle = new Bundle();
			// Passes the tab position (0 视频, 1 音频, 2 文献) and an empty intent_int_doctor string as
			// the fragment's arguments.
			bundle.putInt("intent_int_index", position);
			bundle.putString("intent_int_doctor", "");
			fragment.setArguments(bundle);
			return fragment;
		}
	}
	
}
