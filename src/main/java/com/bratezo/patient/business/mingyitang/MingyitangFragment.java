/*
 * Lists doctors for one tab, given by the index argument, with pull-to-refresh paging. getData
 * requests the current page, and the success callback clears the list on page 1, appends the
 * result and advances the page. Index 0 uses the alternating GuoyibangAdapter, and any other index
 * uses the MingyiluAdapter.
 */
package com.bratezo.patient.business.mingyitang;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.bratezo.patient.business.doctordetail.DoctorDetailActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;

import java.util.ArrayList;
import java.util.List;

public class MingyitangFragment extends BasePullableLvFragment<MingyitangRequest> implements MingyitangRequestListener {

    private List<DoctorBean> mList;
    private BaseAdapter mAdapter;
    private int mIndex;

    /**
     * The index goes into the arguments bundle so it is still there when the platform recreates
     * the fragment.
     */
    public static MingyitangFragment newFragment(int index) {
        MingyitangFragment fragment = new MingyitangFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        mIndex = getArguments().getInt("index");
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        if (mIndex == 0) {
            mAdapter = new GuoyibangAdapter(mList, mContext);
        } else {
            mAdapter = new MingyiluAdapter(mList, mContext);
        }
        setAdapter(mAdapter);
    }

    @Override
    protected void onItemClick(int i) {
        DoctorDetailActivity.startActivity(mContext, mList.get(i));
    }

    @Override
    protected MingyitangRequest getHttpRequest() {
        mIsVisibleToUser = true;
        return new MingyitangRequest(getActivity(), this);
    }

    @Override
    protected void getData() {
        // Sends the tab index and the current page, with an empty third argument.
        mHttpRequest.getDoctorList(mIndex, mPageNum, "");
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

    @Override
    public void onGetDoctorListSuccess(List<DoctorBean> list) {
        mPlv.onRefreshComplete();
        // Page 1 is a refresh, so old rows are dropped first. mPageNum advances only when a list
        // arrives, so a null result leaves the next request on the same page; after the first
        // success it goes from 1 to 2.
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
    public void onGetDoctorFialure() {
        // A failure only stops the refresh indicator; mPageNum and the rows stay as they were.
        mPlv.onRefreshComplete();
    }
}
