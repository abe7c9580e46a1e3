/*
 * Shows a paged, pull-to-refresh list of hospitals. Tapping a row opens the department screen for
 * that hospital, and the menu icon opens search set to hospitals. getData asks HospitalRequest for
 * page mPageNum, and the result comes back through onHospitalSuccess or onHospitalFailure. mList
 * is the same list the adapter draws from.
 */
package com.bratezo.patient.business.hospital;

import android.view.View;

import com.bratezo.patient.R;
import com.bratezo.patient.business.department.DepartmentActivity;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

public class HospitalActivity extends BasePullableLvActivity<HospitalRequest>
										implements HospitalRequestListener{

	private List<HospitalBean> mList;
	private HospitalAdapter mAdapter;

	@Override
	protected void setEventBusListener(EventAction event) {

	}

	@Override
	protected void initData() {
		mList = new ArrayList<HospitalBean>();
	}

	@Override
	protected void initOtherView() {
		initTitle("选择医院");
		mIvMenu.setImageResource(R.drawable.fadajing);

		// The adapter gets mList itself, so later changes to mList appear after
		// notifyDataSetChanged.
		mAdapter = new HospitalAdapter(mList,mContext);
			mIvMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchIntentBean bean    =new SearchIntentBean();
					bean.setSearchType(SearchType.HOSPITAL);
					SearchActivity.startActivity(mContext,bean);
				}
			});
		setAdapter(mAdapter);
		setDivider();

	}

	@Override
	protected HospitalRequest getHttpRequest() {
		return new HospitalRequest(mContext,this);
	}

	@Override
	protected void onItemClick(int position) {

		HospitalBean bean   =mList.get(position);
		DepartmentActivity.startActivity(mContext,bean);
	}

	@Override
	protected void getData() {
		mHttpRequest.getHospital(mPageNum);
	}

	@Override
	public void onHospitalSuccess(List<HospitalBean> hospitalList) {
		refreshComplete();
		// Page 1 means a fresh load, so the old rows are cleared first. Loading page 2 then
		// appends to them.
		if(mPageNum == 1){
			mList.clear();
		}
		// On a null list mPageNum stays the same, so the next load asks for the same page again.
		if(hospitalList != null){
			mList.addAll(hospitalList);
			mAdapter.notifyDataSetChanged();
			mPageNum ++;
		}
	}



	@Override
	public void onHospitalFailure() {
		// A failure only ends the refresh, and the list and page number stay as they were.
		refreshComplete();
	}
}
