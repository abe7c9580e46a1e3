/*
 * Shows one category of posts as a pull-to-refresh list loaded page by page. The category id comes
 * from the arguments. initData creates the backing list before initOtherView hands it to the
 * adapter. getData requests page mPageNum, and the callbacks replace or append rows and advance
 * the page. Tapping a post opens its detail page in a web view. A refresh event resets paging to
 * the first page.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.global.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class HealthyCircleFragment extends BasePullableLvFragment<HealthyCircleRequest> implements HealthyCircleRequestListener {
	private List<HealthyCircleBean> mList;
	private HealthyCircleAdapter mAdapter;

	private String mType;

	/**
	 * Stores the tab's type under the "type" key, which initData reads back.
	 */
	public static Fragment newFragment(String type) {
		HealthyCircleFragment fragment = new HealthyCircleFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		mType = getArguments().getString("type");
		mList = new ArrayList<HealthyCircleBean>();
	}

	@Override
	protected void initOtherView() {
		mAdapter = new HealthyCircleAdapter(mList, mContext);
		setAdapter(mAdapter);
		setCrudeDivider();
	}

	@Override
	protected void onItemClick(int position) {
		// Posts without a detail path ignore the tap.
		String url = mList.get(position).getDetail();
		if (StringUtils.isNull(url)) {
			return;
		}
		url = ApiConstant.BaseUrl + url;
		// Login parameters are appended with '&' onto the detail URL, and only when a user is
		// logged in.
		if (UserManager.getInstance().isLogined()) {
			url += "&" + GlobalConstant.getH5LoginMsg();
		}
		WebActivity.startActivity(mContext, "健康圈", url);
	}

	@Override
	protected void setEventBusListener(EventAction action) {
		switch (action.type) {
		case REFRESH_HEALTHY_CIRCLE:
			// With the page back at 1, the next success callback replaces the rows instead of
			// appending. The initiated flag is cleared alongside the page reset.
			mPageNum = 1;
			mIsDataInitiated = false;
			break;
		}
	}

	@Override
	protected HealthyCircleRequest getHttpRequest() {
		// The request is built on the parent fragment's activity, so this fragment has to be
		// hosted inside another fragment.
		return new HealthyCircleRequest(getParentFragment().getActivity(), this);
	}

	@Override
	protected void getData() {
		mHttpRequest.getHealthyCircleList(mType, mPageNum);
	}

	@Override
	public void onHealthyCircleSucceess(List<HealthyCircleBean> listNews) {
		refreshComplete();
		// Page 1 replaces the list and later pages append to it. The page only advances when a
		// list arrives, so a null result leaves the next request on the same page.
		if (mPageNum == 1) {
			mList.clear();
		}
		if (listNews != null) {
			mList.addAll(listNews);
			mPageNum++;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHealthyCircleFailure() {
		// Failure only ends the refresh indicator; the rows and the page number stay as they were.
		refreshComplete();
	}
}
