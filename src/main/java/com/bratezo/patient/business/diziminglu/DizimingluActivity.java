/*
 * Shows a paged list of the disciples linked to one doctor, loaded through DizimingluRequest using
 * the base class's mPageNum. The base activity calls getData to fetch a page. The result arrives
 * in onDizimingluSuccess, which resets the list on page 1, appends the new rows and moves on to
 * the next page. Tapping a row copies its fields into a DoctorBean and opens DoctorStyleActivity.
 */
package com.bratezo.patient.business.diziminglu;

import android.content.Context;
import android.content.Intent;

import com.bratezo.patient.business.doctorstyle.DoctorStyleActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

public class DizimingluActivity extends BasePullableLvActivity<DizimingluRequest> implements DizimingluRequestListener {
	
	private String mDoctorId;
	
	private List<DizimingluBean> mList;
	private DizimingluAdapter mAdapter;

	public static void startActivity(Context context, String doctorId) {
		Intent intent = new Intent(context, DizimingluActivity.class);
		// initData reads back this same "doctorId" key, so the two keys must match.
		intent.putExtra("doctorId", doctorId);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		mDoctorId = getIntent().getStringExtra("doctorId");
		mList = new ArrayList<DizimingluBean>();
	}

	@Override
	protected void initOtherView() {
		initTitle("弟子名录"); 
		// The adapter is given mList itself, so later changes to mList appear after
		// notifyDataSetChanged.
		mAdapter = new DizimingluAdapter(mList, mContext);
		setAdapter(mAdapter);
	}
	
	@Override
	protected void onItemClick(int position) {
		// DoctorStyleActivity takes a DoctorBean, so each shown field is copied over one by one.
		DizimingluBean dizimingluBean = mList.get(position);
		DoctorBean bean = new DoctorBean();
		bean.setId(dizimingluBean.getId());
		bean.setName(dizimingluBean.getName());
		bean.setPosition(dizimingluBean.getPosition());
		bean.setEducation(dizimingluBean.getEducation());
		bean.setAcademiaPlace(dizimingluBean.getAcademiaPlace());
		bean.setHarvest(dizimingluBean.getHarvest());
		bean.setGoodField(dizimingluBean.getGoodField());
		bean.setPhotoUrl(dizimingluBean.getPhotoUrl());
		DoctorStyleActivity.startActivity(mContext, bean);
	}

	@Override
	protected DizimingluRequest getHttpRequest() {
		return new DizimingluRequest(mContext, this);
	}

	@Override
	protected void getData() {
		mHttpRequest.getDoctorCircelList(mDoctorId, mPageNum);
	}

	@Override
	protected void setEventBusListener(EventAction action) {}

	@Override
	public void onDizimingluSuccess(List<DizimingluBean> list) {
		// Both the success path and the failure path call refreshComplete, so the list's loading
		// state always ends.
		refreshComplete();
		// Page 1 is a fresh load, so old rows are dropped first. mPageNum advances only when a
		// list arrives, so a failed load retries the same page.
		if (mPageNum == 1) {
			mList.clear();
		}
		if (list != null) {
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			mPageNum++;
		}
	}

	@Override
	public void onDizimingluFailure() {
		refreshComplete();
	}

}
