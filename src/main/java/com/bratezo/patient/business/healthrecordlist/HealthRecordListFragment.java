/*
 * Shows the paged health record list and handles its delete mode. Pages load through getData with
 * mPageNum, which starts a fresh list on page 1 and advances after each non-null result. Delete
 * mode arrives as event-bus actions from the hosting activity: a state change marks every row
 * deletable and clears selections, a delete request sends the selected ids, and delete success or
 * a refresh event reloads from page 1.
 */
package com.bratezo.patient.business.healthrecordlist;

import com.bratezo.patient.business.healthrecorddetail.HealthRecordDetailActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordListFragment extends BasePullableLvFragment<HealthRecordListRequest> implements
		HealthRecordListRequestListener {

	private HealthRecordListAdapter mAdapter;
	private List<HealthRecordListBean> mList;
	private boolean mIsDeleteMode;

	@Override
	protected void initData() {
		mList = new ArrayList<HealthRecordListBean>();
	}

	@Override
	protected void initOtherView() {
		mAdapter = new HealthRecordListAdapter(mList, mContext);
		setAdapter(mAdapter);
	}

	@Override
	protected HealthRecordListRequest getHttpRequest() {
		mIsVisibleToUser = true;
		return new HealthRecordListRequest(getActivity(), this);
	}

	@Override
	protected void onItemClick(int index) {
		// In delete mode a tap toggles selection; otherwise it opens the record's detail.
		if (mList.get(index).isDelete()) {
			mList.get(index).setSelect(!mList.get(index).isSelect());
			mAdapter.notifyDataSetChanged();
		} else {
			HealthRecordDetailActivity.startActivity(mContext, mList.get(index).getId());
		}

	}

	@Override
	protected void setEventBusListener(EventAction action) {
		switch (action.type) {
		case HEALTH_RECORD_UPDATE_RECORD_STATE:
			updateListSelectState((Boolean) action.data1);
			break;
		case HEALTH_RECORD_DELETE_RECORD:
			deleteRecord();
			break;
		case HEALTH_RECORD_DELETE_RECORD_REF:
			onHealthyRecordDeleteSuccess();
			break;

		default:
			break;
		}
	}

	private void deleteRecord() {
		// Ids are joined with trailing commas and the last comma is cut, so selected ids 3 and 7
		// send "3,7".
		StringBuffer sb = new StringBuffer();
		for (HealthRecordListBean bean : mList) {
			if (bean.isSelect()) {
				sb.append(bean.getId());
				sb.append(",");
			}
		}
		if (sb.length() == 0) {
			showToast("请选择删除项");
			return;
		}
		mHttpRequest.deleteHealthRecord(sb.substring(0, sb.length() - 1));

	}

	private void updateListSelectState(boolean isDelete) {
		mIsDeleteMode = isDelete;
		for (HealthRecordListBean bean : mList) {
			bean.setDelete(isDelete);
			bean.setSelect(false);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void getData() {
		mHttpRequest.getHealthRecordList(null, mPageNum);
	}

	@Override
	public void onHealthRecordListSuccess(List<HealthRecordListBean> data) {
		refreshComplete();
		if (mPageNum == 1) {
			mList.clear();
		}
		if (data != null) {
			for (HealthRecordListBean bean : data) {
				// New rows take the current mode so later pages match rows already shown.
				bean.setDelete(mIsDeleteMode);
			}
			mList.addAll(data);
			mAdapter.notifyDataSetChanged();
			// A null result leaves mPageNum unchanged, so the same page is asked for next time.
			mPageNum++;
		}
	}

	@Override
	public void onHealthRecordListFaiure() {
		refreshComplete();
	}

	@Override
	public void onHealthyRecordDeleteSuccess() {
		mPageNum = 1;
		getData();
	}
}
