/*
 * Lists the current user's complaint records page by page and opens each record's detail page in a
 * web screen with no title bar. The title depends on whether the launch intent carried a non-empty
 * extra under TAG. Paging follows the base class: page 1 replaces the list, and each non-null
 * result is appended and advances mPageNum.
 */
package com.bratezo.patient.business.zhusu;

import android.text.TextUtils;

import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.global.web.NoTitleWebActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhusuActivity extends BasePullableLvActivity<ZhusuRequest> implements ZhusuRequestListener {

    /**
     * Also serves as the intent extra key read in initData.
     */
    public static final String TAG = "ZhusuActivity";

    private List<ZhusuBean> mList;
    private ZhusuAdapter mAdapter;
    /**
     * Overwritten in initData by getStringExtra, which may return null. TextUtils.isEmpty treats
     * null and "" alike.
     */
    private String titleName = "";

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        titleName = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initOtherView() {
        if (TextUtils.isEmpty(titleName)) {
            initTitle("主诉列表");
        } else {
            initTitle("我的病历");
        }
        mAdapter = new ZhusuAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();
    }

    // 详情界面
    @Override
    protected void onItemClick(int position) {
        // Plain concatenation: the item's detail value is appended directly to
        // ApiConstant.BaseUrl.
        final String detailUrl = ApiConstant.BaseUrl + mList.get(position).getDetail();

        // 不显示标题的Webview
        NoTitleWebActivity.startActivity(mContext, detailUrl);
        
    }

    @Override
    protected ZhusuRequest getHttpRequest() {
        return new ZhusuRequest(mContext, this);
    }

    @Override
    protected void getData() {

        mHttpRequest.getZhusuList(mPageNum);
    }

    @Override
    public void onGetZhusuListSuccess(List<ZhusuBean> zhusus) {
        mPlv.onRefreshComplete();

        if (mPageNum == 1) {
            mList.clear();
        }

        // A null result keeps mPageNum, so the next pull-up asks for the same page again.
        if (zhusus != null) {
            mList.addAll(zhusus);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onGetZhusuListFailure() {
        mPlv.onRefreshComplete();
    }

    /**
     * Needs no events of its own. BaseActivity still handles the login events before calling this.
     */
    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
