/*
 * Paged list of items of one type, given as the "type" argument by newFragment. getData requests
 * page mPageNum. On success, page 1 replaces the list and later pages append. mPageNum advances
 * only when a list arrives. Tapping an item opens AishaguanNextActivity with the type and the item
 * id.
 */
package com.bratezo.patient.business.aishaguan;

import android.os.Bundle;

import com.bratezo.patient.business.aishaguannext.AishaguanNextActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;

import java.util.ArrayList;
import java.util.List;

public class AishaguanFragment extends BasePullableLvFragment<AishaguanRequest> implements
        AishaguanRequestListener {

    /**
     * Use this factory to create the fragment. initData reads "type" from the arguments, and
     * getArguments is null for a fragment built without them.
     */
    public static AishaguanFragment newFragment(int type){
        AishaguanFragment fragment = new AishaguanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<AishaguanBean> mList;
    private int mType;
    private AishaguanAdapter mAdapter;


    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mType = getArguments().getInt("type");
    }

    @Override
    protected void initOtherView() {
        mAdapter = new AishaguanAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

    @Override
    protected void onItemClick(int position) {
        // position indexes mList, which the adapter shares, so the tapped row and the bean stay in
        // step.
        AishaguanNextActivity.startActivity(mContext, mType, mList.get(position).getId());
    }

    @Override
    protected AishaguanRequest getHttpRequest() {
        mIsVisibleToUser = true;
        return new AishaguanRequest(getActivity(), this);
    }

    @Override
    protected void getData() {
        mHttpRequest.getAishaguanList(mType, mPageNum);
    }

    @Override
    public void onAishaguanSuccess(List<AishaguanBean> lis) {
        refreshComplete();
        // Example: page 1 returns 10 items, so the list is cleared and filled and mPageNum becomes
        // 2; the next load appends page 2 and mPageNum becomes 3. A null list leaves mPageNum
        // unchanged, so the same page is requested again.
        if (mPageNum == 1){
            mList.clear();
        }
        if (lis != null){
            mList.addAll(lis);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onAishaguanFailure() {
        refreshComplete();
    }
}
