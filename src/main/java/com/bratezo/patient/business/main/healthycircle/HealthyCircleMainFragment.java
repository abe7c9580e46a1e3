/*
 * Hosts a horizontal tab strip above a ViewPager that holds one list fragment per tab. getData
 * loads the tabs. On success, updateView selects the first tab, creates the tab adapter and builds
 * one HealthyCircleFragment per tab id. Tab taps and page swipes both go through onTabsClick,
 * which keeps mSelectTabId, each tab's select flag and the pager's current page in step. The title
 * buttons open search for the selected tab and, for logged-in users, the publish screen for it.
 * The screen button shows a popup of all tabs, and the choice made there returns as an event.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.addhealthycircle.AddHealthyCircleActivity;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.framwork.adapter.IViewpagerFragmentAdapter;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.fragment.BaseMvpFragment;
import com.bratezo.patient.framwork.widget.healthycirlescreen.HealthyCircleScreenPopup;

import java.util.ArrayList;
import java.util.List;

public class HealthyCircleMainFragment extends BaseMvpFragment<HealthyCircleTabRequest> implements HealthyCircleTabRequestListener,
		HealthyCircleTabAdapter.OnTabClickListener {

	private TextView mTvTitle;
	private ImageView mIvSearch;
	private ImageView mIvEdit;

	private RecyclerView mRvTabs;
	private ImageView mIvScreen;
	private ViewPager mVpFragment;

	private List<HealthyCircleTabBean> mListTab;
	private HealthyCircleTabAdapter mAdapterTab;
	private List<Fragment> mListFragment;
	private IViewpagerFragmentAdapter mAdapterFragment;
	/**
	 * Id of the selected tab, null until tabs have loaded; it is passed to search.
	 */
	private String mSelectTabId;

	@Override
	protected void initData() {
		mListTab = new ArrayList<HealthyCircleTabBean>();
		mListFragment = new ArrayList<Fragment>();
	}

	@Override
	protected void initView() {
		findViewById(R.id.title_back).setVisibility(View.GONE);
		mTvTitle = (TextView) findViewById(R.id.title_content);
		mTvTitle.setText("健康圈");

		mIvSearch = (ImageView) findViewById(R.id.title_iv_menu2);
		mIvSearch.setImageResource(R.drawable.fadajing);

		mIvEdit = (ImageView) findViewById(R.id.title_iv_menu);
		mIvEdit.setImageResource(R.drawable.icon_edit_healthycircle);

		mRvTabs = (RecyclerView) findViewById(R.id.healthyCircle_tabs);
		mIvScreen = (ImageView) findViewById(R.id.healthyCircle_screen);
		mVpFragment = (ViewPager) findViewById(R.id.healthyCircle_vp);

		// Tabs vary in width, so a fixed size is not assumed, and the layout manager places them
		// in one horizontal row.
		mRvTabs.setHasFixedSize(false);
		mRvTabs.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvTabs.setLayoutManager(layoutManager);

		setListener();
	}

	private void setListener() {
		mIvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "geleisousuo_jiankangquan_click");
				SearchIntentBean searchBean = new SearchIntentBean();
				searchBean.setSearchType(SearchType.HEALTHY_CIRCLE);
				searchBean.setHealthCircleType(mSelectTabId);
				SearchActivity.startActivity(mContext, searchBean);
			}
		});

		mIvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogined()) {
					MobclickAgent.onEvent(getActivity(), "jiankangquan_publish_click");
					// Publishing uses the first tab flagged as selected. If no tab is flagged, as
					// before the tabs load, nothing opens.
					for (HealthyCircleTabBean bean : mListTab) {
						if (bean.isSelect()) {
							AddHealthyCircleActivity.startActivity(mContext, bean.getName(), bean.getId());
							break;
						}
					}
				}
			}
		});

		mIvScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup receives the live tab list. Its choice comes back as
				// HEALTHY_CIRCLE_SCREEN_CALLBACK carrying a page index.
				new HealthyCircleScreenPopup(mContext, mListTab).show(v);
			}
		});

		mVpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Swiping reuses the tab-click path, so the strip scrolls to the tab for the new page
			// and highlights it.
			public void onPageSelected(int position) {
				mRvTabs.smoothScrollToPosition(position);
				onTabsClick(position);
			}
		});
	}

	@Override
	public void onTabsClick(int position) {
		// Before tabs load the size is 0, so every position returns here before the still-null tab
		// adapter is touched.
		if (position >= mListTab.size()) {
			return;
		}
		mSelectTabId = mListTab.get(position).getId();
		// After this loop only the tab at position carries the select flag.
		for (int i = 0; i < mListTab.size(); i++) {
			mListTab.get(i).setSelect(i == position);
		}
		mAdapterTab.notifyDataSetChanged();
		// A tab tap moves the pager here; for a swipe the pager is already on this page.
		mVpFragment.setCurrentItem(position);
	}

	@Override
	protected void setEventBusListener(EventAction action) {
		switch (action.type) {
		case HEALTHY_CIRCLE_SCREEN_CALLBACK:
			// data1 must be an Integer page index. If the page changes, onPageSelected then
			// updates the tab selection.
			mVpFragment.setCurrentItem((Integer) action.data1);
			break;
		}
	}

	@Override
	protected HealthyCircleTabRequest getHttpRequest() {
		mIsVisibleToUser = true;
		return new HealthyCircleTabRequest(getActivity(), this);
	}

	@Override
	protected void getData() {
		mHttpRequest.getHeanlthyCircleTabs();
	}

	private void updateView() {
		// The list is never empty here, because onGetHealthyCircleTabsSuccess returns early on
		// null or empty tabs.
		mListTab.get(0).setSelect(true);
		mSelectTabId = mListTab.get(0).getId();
		mAdapterTab = new HealthyCircleTabAdapter(mContext, mListTab, this);
		mRvTabs.setAdapter(mAdapterTab);

		// One fragment is built per tab in tab order, so a page index equals a tab index. The
		// child fragment manager is used because these pages live inside this fragment and build
		// their requests from getParentFragment.
		mListFragment.clear();
		for (HealthyCircleTabBean bean : mListTab) {
			mListFragment.add(HealthyCircleFragment.newFragment(bean.getId()));
		}
		mAdapterFragment = new IViewpagerFragmentAdapter(getChildFragmentManager(), mListFragment);
		mVpFragment.setAdapter(mAdapterFragment);
	}

	@Override
	public void onGetHealthyCircleTabsSuccess(List<HealthyCircleTabBean> tabs) {
		// A null or empty response leaves no tabs and skips building the strip and the pages.
		mListTab.clear();
		if (tabs == null || tabs.isEmpty()) {
			return;
		} else {
			mListTab.addAll(tabs);
			updateView();
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_healthycircle_main;
	}
}
