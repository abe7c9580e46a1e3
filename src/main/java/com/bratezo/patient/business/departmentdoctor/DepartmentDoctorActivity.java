/*
 * Lists the doctors of one department page by page and opens a doctor's detail screen on tap. The
 * department name, id and service type come in as extras from startActivity. initData reads them
 * before initOtherView uses the name as the title. Pulling and list handling come from
 * BasePullableLvActivity. getData requests the page held in mPageNum, and DepartmentDoctorRequest
 * answers through onDoctorSuccess or onDectorFailure, both of which end the refresh.
 */
package com.bratezo.patient.business.departmentdoctor;

import android.content.Context;
import android.content.Intent;

import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室医生列表
 */
public class DepartmentDoctorActivity extends BasePullableLvActivity<DepartmentDoctorRequest>
        implements DepartmentDoctorRequestListener {

    /**
     * 科室名
     */
    private String mTitle;

    /**
     * 科室id
     */
    private String mDepartmentId;

    /**
     * 服务类型
     */
    private String mServiceType;

    private DepartmentDoctorAdapter mAdapter;

    /**
     * Backing list shared with mAdapter and used to find the tapped doctor.
     */
    private List<DepartmentDoctorBean> mList;

    /**
     * @param context      上下文
     * @param title        科室名
     * @param departmentId 科室id
     * @param serviceType  服务类型
     */
    public static void startActivity(Context context, String title, String departmentId, String serviceType) {
        // serviceType may be null, as DepartmentActivity passes it. getStringExtra then also
        // returns null.
        Intent intent = new Intent(context, DepartmentDoctorActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("serviceType", serviceType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mTitle = getIntent().getStringExtra("title");
        mDepartmentId = getIntent().getStringExtra("departmentId");
        mServiceType = getIntent().getStringExtra("serviceType");
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle(mTitle);
        mAdapter = new DepartmentDoctorAdapter(mList, mContext);
        setAdapter(mAdapter);
    }

    @Override
    protected void onItemClick(int index) {
        // index is used directly as a position in mList, the list the adapter renders.
        DepartmentDoctorDetailActivity.startActivity(mContext, mList.get(index).getId());
    }

    @Override
    protected DepartmentDoctorRequest getHttpRequest() {
        return new DepartmentDoctorRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // Sends the current mPageNum, which onDoctorSuccess advances after each page received.
        mHttpRequest.getDepartmentDoctorList(mDepartmentId, mServiceType, mPageNum);
    }

    @Override
    protected void setEventBusListener(EventAction action) {
    }

    @Override
    public void onDoctorSuccess(List<DepartmentDoctorBean> list) {
        refreshComplete();
        // Page 1 replaces the old rows, and later pages are appended after them.
        if (mPageNum == 1) {
            mList.clear();
        }
        // A null list leaves mPageNum unchanged, so the same page is requested again next time.
        if (list != null) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onDectorFailure() {
        // Only the pull indicator is stopped. Items and mPageNum are left as they were.
        refreshComplete();
    }
}
