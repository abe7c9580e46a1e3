/*
 * Shows a paged, pull-to-refresh list of test results for the type passed to startActivity. The
 * base list activity calls getData with the current page, TestResultListRequest fetches it, and
 * the result comes back through onTestResultListSuccess or onTestResultListFailure, which grow
 * mList and advance mPageNum. Tapping a row opens its detail page in a web view.
 */
package com.bratezo.patient.business.testresultlist;

import android.content.Context;
import android.content.Intent;

import com.bratezo.patient.business.healthymanager.HealthyManager;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.NoTitleWebActivity;

import java.util.ArrayList;
import java.util.List;

public class TestResultListActivity extends BasePullableLvActivity<TestResultListRequest> implements TestResultListRequestListener {

    /**
     * Result type from the launch intent; it sets the title and is sent with each page request.
     */
    private String mType;
    /**
     * Backing list shared with the adapter, so each change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<TestResultListBean> mList;
    private TestResultListAdapter mAdapter;
    private boolean isRef = false;

    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, TestResultListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mType = getIntent().getStringExtra("type");
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle(HealthyManager.getName(mType));
        mAdapter = new TestResultListAdapter(mList, mContext);
        setAdapters(mAdapter);
        setDivider();
    }

    @Override
    protected void onItemClick(int position) {
        // The detail path is joined to the login parameters with '&', so it is expected to already
        // end in a query string.
        String url = ApiConstant.BaseUrl + mList.get(position).getDetail() + "&" + GlobalConstant.getH5LoginMsg();
        NoTitleWebActivity.startActivity(mContext, url);
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        switch (event.type) {
            case ACTIVITY_KILL:
                finish();
                break;
        }
    }

    @Override
    protected void getData() {
        mHttpRequest.getTestResultList(mType, mPageNum);
    }

    @Override
    protected TestResultListRequest getHttpRequest() {
        return new TestResultListRequest(mContext, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isRef is set, the next resume reloads from page 1, so the success callback clears
        // the old rows first.
        if(isRef){
            isRef=false;
            mPageNum = 1;
            mHttpRequest.getTestResultList(mType, mPageNum);
        }
    }

    @Override
    public void onTestResultListSuccess(List<TestResultListBean> list) {
        refreshComplete();
        // Page 1 replaces the list and later pages append: a first load of 10 rows leaves mPageNum
        // at 2, and the next pull appends page 2.
        if (mPageNum == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
            // The empty text shows only when the whole list is empty, not when a later page adds
            // no rows.
            if (mList.size() == 0) {
                setEmptyText("暂无数据");
            }
        } else {
            setEmptyText("暂无数据");
        }
    }

    @Override
    public void onTestResultListFailure() {
        // Only ends the refresh indicator; mPageNum is unchanged, so the next pull asks for the
        // same page again.
        refreshComplete();
    }
}
