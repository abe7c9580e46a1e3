/*
 * Paged, searchable list of YixuehuiBean items, with a search bar added above the list. getData
 * and the search button both request a page using the current search text. Page 1 replaces the
 * list, and each non-null result advances mPageNum. Tapping an item opens its detail either at
 * once or after a permission dialog. A PAY_SUCCESS event opens the last tapped item, which mEntity
 * holds until a detail opens.
 */
package com.bratezo.patient.business.aishaguan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;

import java.util.ArrayList;
import java.util.List;

public class YixuehuiFragment extends BasePullableLvFragment<YixuehuiRequest> implements
        YixuehuiRequestListener {

    private List<YixuehuiBean> mList;
    private YixuehuiAdapter mAdapter;
    private YixuehuiBean mEntity;
    private EditText search;
    /**
     * Starts empty, so the first load is unfiltered. Later loads, paging included, reuse the last
     * submitted text.
     */
    private String cmIllnessName = "";
    private TextView submit;

    @Override
    protected void initData() {
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        mAdapter = new YixuehuiAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.yixuhui_search, (ViewGroup) mContentView, false);
        search = (EditText)searchView.findViewById(R.id.yxh_search); //搜索框
        submit = (TextView)searchView.findViewById(R.id.yxh_right_btn); //确定
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to page 1 so the success handler clears the old results before adding the
                // search results.
                mPageNum=1;
                cmIllnessName = search.getText().toString();
                    mHttpRequest.getYixuehuiList(mPageNum, cmIllnessName);
            }
        });
        layout.addView(searchView);

    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // Acts only if a tap set mEntity and no detail has opened since. startYiAn clears mEntity,
        // so a second event opens nothing.
        if (eventAction.type == EventType.PAY_SUCCESS && mEntity != null){
            startYiAn(mEntity);
        }
    }

    @Override
    protected void onItemClick(int position) {
        final YixuehuiBean entity = mList.get(position);
        if (entity != null){
            mEntity = entity;
            // An empty or "0" authType opens the detail directly. Any other value goes through
            // PermissionDialog, which receives the fixed "医案" and "4" values as given.
            if (TextUtils.isEmpty(entity.getAuthType())){
                startYiAn(entity);
            } else if (entity.getAuthType().equals("0")){
                startYiAn(entity);
            } else {
                PermissionLookEntity checkPermissionEntity = new PermissionLookEntity(
                        "医案",
                        entity.getTitle(),
                        entity.getPrice(),
                        entity.getValidityPeriod(),
                        entity.getId(),
                        "4");
                new PermissionDialog(getActivity(), entity.getId(), entity.getAuthType(),
                        checkPermissionEntity, new PermissionDialog.PermissionListener() {
                    @Override
                    public void checkPermission(boolean isSuccess) {
                        // On a failed check nothing opens here, but mEntity stays set, so a later
                        // PAY_SUCCESS event opens this item.
                        if (isSuccess) {
                            startYiAn(entity);
                        }
                    }
                });
            }
        }
    }

    /**
     * Clearing mEntity after opening stops a later payment event from opening the same item again.
     */
    private void startYiAn(YixuehuiBean entity) {
        YianDetailActivity.startActivity(mContext, entity.getId());
        mEntity = null;
    }

    @Override
    protected YixuehuiRequest getHttpRequest() {
        mIsVisibleToUser = true;
        return new YixuehuiRequest(getActivity(), this);
    }

    @Override
    protected void getData() {
        mHttpRequest.getYixuehuiList(mPageNum, cmIllnessName);
    }

    @Override
    public void onYixuehuiSuccess(List<YixuehuiBean> lis) {
        refreshComplete();
        // Example: a search resets mPageNum to 1, so results replace the list and mPageNum becomes
        // 2. Further loads append with the same search text.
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
    public void onYixuehuiFailure() {
        refreshComplete();
    }

}
