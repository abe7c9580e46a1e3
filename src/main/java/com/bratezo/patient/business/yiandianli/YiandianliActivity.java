/*
 * Shows a paged pull-to-refresh list of medical records for the doctor id passed in the launch
 * intent, and opens a record's detail screen when it is tapped. Entries with an empty or "0" auth
 * type open at once; others go through PermissionDialog and open only when its callback reports
 * true. The tapped entry waits in mEntity, so a later PAY_SUCCESS event can open it, and startYiAn
 * clears it. Pages come back through the YiandianllRequestListener callbacks: page 1 replaces the
 * list, and each non-null result is appended and advances mPageNum.
 */
package com.bratezo.patient.business.yiandianli;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典医案
 */
public class YiandianliActivity extends BasePullableLvActivity<YiandianllRequest> implements YiandianllRequestListener {
    /**
     * Read from the "doctorId" extra in initData and sent as the uid of every page request.
     */
    private String mDoctorId;
    private List<YiandianliBean> mList;
    private YiandianliAdapter mAdapter;
    /**
     * The entry last tapped and not yet opened: set in onItemClick, cleared in startYiAn, and read
     * when PAY_SUCCESS arrives.
     */
    private YiandianliBean mEntity;

    /**
     * Puts the id under "doctorId", the key that initData reads back.
     */
    public static void startActivity(Context context, String doctorId) {
        Intent intent = new Intent(context, YiandianliActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mDoctorId = getIntent().getStringExtra("doctorId");
        // BaseActivity.onCreate calls initData before initView, so the list exists when
        // initOtherView hands it to the adapter.
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle("经典医案");
        // The adapter holds this same list, so rows added to mList appear after
        // notifyDataSetChanged.
        mAdapter = new YiandianliAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();
    }

    // 处理点击跳转
    @Override
    protected void onItemClick(int position) {
        final YiandianliBean entity = mList.get(position);
        if (entity != null) {
            mEntity = entity;
            if (TextUtils.isEmpty(entity.getAuthType())) { // 免费
                startYiAn(entity);
            } else if (entity.getAuthType().equals("0")) {    // 免费
                startYiAn(entity);
            } else {
                // 构建权限所需 bean
                PermissionLookEntity permissionEntity = new PermissionLookEntity(
                        "医案", entity.getTitle(), entity.getPrice(), entity.getValidityPeriod(), entity.getId(), "4");
                // 判断权限
                new PermissionDialog(YiandianliActivity.this, entity.getId(), entity.getAuthType(), permissionEntity, new PermissionDialog.PermissionListener() {
                    @Override
                    public void checkPermission(boolean isBuy) {
                        // A false result leaves mEntity set, so a later PAY_SUCCESS event can
                        // still open this entry.
                        if (isBuy) {
                            startYiAn(entity);
                        }
                    }
                });
            }
        }
    }

    private void startYiAn(YiandianliBean entity) {
        YianDetailActivity.startActivity(mContext, entity.getId());
        // Clearing it keeps a later PAY_SUCCESS event from opening the same record again.
        mEntity = null;
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        if (event.type == EventType.PAY_SUCCESS) {
            if (mEntity != null) {
                startYiAn(mEntity);
            }
        }
    }

    @Override
    protected YiandianllRequest getHttpRequest() {
        return new YiandianllRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // mPageNum starts at 1 in the base class, and a pull-down resets it to 1.
        mHttpRequest.getMedicalRecordList(mDoctorId, mPageNum);
    }

    @Override
    public void ongetYiandianliSuccess(List<YiandianliBean> yiandianlis) {
        // Stops the pull indicator whether this was a refresh or a load of the next page.
        mPlv.onRefreshComplete();

        if (mPageNum == 1) {
            mList.clear();
        }

        // A null result leaves mPageNum unchanged, so the next pull-up asks for the same page
        // again. An empty non-null list still advances the counter.
        if (yiandianlis != null) {
            mList.addAll(yiandianlis);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onYiandianliFailure() {
        mPlv.onRefreshComplete();
    }
}
