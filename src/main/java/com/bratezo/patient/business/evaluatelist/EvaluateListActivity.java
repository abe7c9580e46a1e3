/*
 * Shows a paged, pull-to-refresh list of evaluations. getData asks the request for page mPageNum,
 * and the success callback appends the returned items to the list shared with the adapter. A
 * request for page 1 replaces the list instead of appending to it. Both callbacks end the
 * pull-refresh indicator.
 */
package com.bratezo.patient.business.evaluatelist;

import android.widget.BaseAdapter;

import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class EvaluateListActivity extends
        BasePullableLvActivity<EvaluateListRequest> implements EvaluateListRequestListener {

    private BaseAdapter mAdapter;
    private List<EvaluateListBean> mList;

    @Override
    protected void initData() {
        mList = new ArrayList<EvaluateListBean>();
    }

    @Override
    protected void initOtherView() {
        initTitle("评价医生");
        mAdapter = new EvaluateListAdapter(mList, mContext);
        setAdapter(mAdapter);
        setCrudeDivider();
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }

    @Override
    protected EvaluateListRequest getHttpRequest() {
        return new EvaluateListRequest(mContext, this);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void getData() {
        // mPageNum is managed with the base class; this screen advances it only after a page
        // arrives.
        mHttpRequest.getEvaluateList(mPageNum);
    }

    @Override
    public void onEvaluateDoctorListSuccess(List<EvaluateListBean> list) {
        refreshComplete();
        // Page 1 means a fresh load, so old rows are cleared before the new ones are added.
        if (mPageNum == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // The page advances only when a list came back. If parsing yields null, the same page
            // is requested again next time.
            mPageNum++;
        }
    }

    @Override
    public void onEvaluateDoctorListFailure() {
        refreshComplete();
    }
}
