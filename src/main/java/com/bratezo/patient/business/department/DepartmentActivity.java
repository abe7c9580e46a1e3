/*
 * Shows a chosen hospital's header and a paged grid of its departments, and opens the doctor list
 * of a tapped department. The hospital arrives as a parcelable extra set by startActivity, and
 * initData reads it before initView fills the header from it. Loading is driven by the
 * pull-to-refresh scroll view: getData starts a refresh shortly after launch, pulling down resets
 * to page 1, and pulling up requests the current page. DepartmentRequest answers through
 * onDepartmentListSuccess or onDepartmentFailure. mPageNum is shared between these paths: page 1
 * replaces the list, and each non-null result appends and advances the page.
 */
package com.bratezo.patient.business.department;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.framwork.widget.NoScrollGridView;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表
 */
public class DepartmentActivity extends BaseMvpActivity<DepartmentRequest>
        implements DepartmentRequestListener {

    private PullToRefreshScrollView mPsv;

    private ImageView mIvHospitalImage;
    private TextView mTvHospitalName;
    private TextView mTvHospitalLevel;
    private TextView mTvHospitalAddress;

    /**
     * A grid that does not scroll itself, placed inside the pull-to-refresh scroll view so the
     * header and the departments scroll together.
     */
    private NoScrollGridView mGv;

    private HospitalBean mHospitalBean;
    /**
     * The same list object is given to mAdapter and is changed in place, so click positions index
     * the rows shown.
     */
    private List<DepartmentBean> mList;
    private DepartmentAdapter mAdapter;

    /**
     * Next page to request. It starts at 1 and advances only after a non-null page arrives.
     */
    private int mPageNum = 1;

    /**
     * @param context 上下文
     */
    public static void startActivity(Context context, HospitalBean hospitalBean) {
        // The department list request needs the hospital id, so without it no screen is opened.
        if (hospitalBean == null || StringUtils.isNull(hospitalBean.getId())) {
            return;
        }
        Intent intent = new Intent(context, DepartmentActivity.class);
        intent.putExtra("hospitalBean", hospitalBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mHospitalBean = getIntent().getParcelableExtra("hospitalBean");
        mList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        initTitle("选择科室");

        mPsv = (PullToRefreshScrollView) findViewById(R.id.department_psv);
        mIvHospitalImage = (ImageView) findViewById(R.id.department_hospitalImage);
        mTvHospitalName = (TextView) findViewById(R.id.department_hospitalName);
        mTvHospitalLevel = (TextView) findViewById(R.id.department_hospitalLevel);
        mTvHospitalAddress = (TextView) findViewById(R.id.department_hospitalAddress);
        mGv = (NoScrollGridView) findViewById(R.id.department_gv);

        ImageLoadUtil.displayImage(mContext,mHospitalBean.getPictureUrl(), mIvHospitalImage);
        mTvHospitalName.setText(mHospitalBean.getHospitalName());
        mTvHospitalLevel.setText(mHospitalBean.getLevel());
        mTvHospitalAddress.setText(mHospitalBean.getAddress());

        // BOTH enables pull-down and pull-up, which map to the two listener methods below.
        mPsv.setMode(PullToRefreshBase.Mode.BOTH);
        mPsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                mPageNum = 1;
                // Because mPageNum is 1, onDepartmentListSuccess clears the old items before
                // adding the reply.
                mHttpRequest.getDepartmentList(mHospitalBean.getId(), mPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载
                mHttpRequest.getDepartmentList(mHospitalBean.getId(), mPageNum);
            }
        });
        mAdapter = new DepartmentAdapter(mList, mContext);
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped department's name as the title and its id, with null as the
                // service type.
                DepartmentDoctorActivity.startActivity(mContext, mList.get(position).getDepartmentName()
                        , mList.get(position).getId(), null);
            }
        });
    }

    @Override
    protected DepartmentRequest getHttpRequest() {
        return new DepartmentRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // The refresh is posted after 100 ms rather than run during setup. The isRefreshing check
        // avoids starting a second one. setRefreshing on this library's view calls
        // onPullDownToRefresh, which loads page 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPsv.isRefreshing()) {
                    mPsv.setRefreshing();
                }
            }
        }, 100);
    }

    @Override
    protected void setEventBusListener(EventAction action) {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_department;
    }

    @Override
    public void onDepartmentListSuccess(List<DepartmentBean> list) {
        // The spinner is stopped before any list change, so it ends even when the list is null.
        mPsv.onRefreshComplete();
        // Example: after pages 1 and 2 have loaded, mPageNum is 3. A pull-down sets it to 1, so
        // this clears the list and the new first page replaces everything.
        if (mPageNum == 1) {
            mList.clear();
        }
        // A null list leaves mPageNum unchanged, so the next pull-up asks for the same page again.
        if (list != null) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onDepartmentFailure() {
        // Only the spinner is stopped. Existing items and mPageNum stay, so the next pull-up
        // retries the same page.
        mPsv.onRefreshComplete();
    }
}
