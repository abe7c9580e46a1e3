/*
 * Shows one tab of the patient's service list and routes taps either to the chat screen or to a
 * detail screen. It loads the list page by page through MyServerRequest. The tab index from
 * newFragment is sent to the server as the list type and also picks the click behaviour: tab 2
 * only shows a cancel reason, and tab 0 also passes the service type to chat. mPageNum set to 1
 * makes the next successful load replace mList, and each non-null page advances it. Filter,
 * visit-confirm, evaluate and cancel events from the event bus reset paging so that page one is
 * fetched again.
 */
package com.bratezo.patient.business.myserver;

import android.os.Bundle;

import cn.pedant.SweetAlert.AlertDialog;

import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.imsdk.entity.Message;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.business.advancedetail.AdvanceDetailActivity;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BasePullableLvFragment;
import com.bratezo.patient.framwork.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 * Fragment
 */
public class MyServerFragment extends BasePullableLvFragment<MyServerRequest> implements MyServerRequestListener {
    /**
     * Adapter bound to mList itself, so changes to mList appear after notifyDataSetChanged.
     */
    private MyServerAdapter mAdapter;
    /**
     * Filter value from the screen popup, passed to getAdvanceList; null until the first filter
     * event arrives.
     */
    private String mServerType;
    /**
     * Tab index from the arguments; it is also the list type sent to the server as a string.
     */
    private int mIndex;
    private List<MyServerBean> mList;

    /**
     * Stores the tab index in the arguments so it survives recreation; initData reads it back
     * under the same "index" key.
     */
    public static MyServerFragment newFragment(int i) {
        MyServerFragment fragment = new MyServerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // mList must exist before initOtherView hands it to the adapter.
        mList = new ArrayList<>();
        mIndex = getArguments().getInt("index");
    }

    @Override
    protected void initOtherView() {
        mAdapter = new MyServerAdapter(mList, mContext, mIndex);
        setAdapter(mAdapter);
        setCrudeDivider();
    }

    @Override
    protected void onItemClick(int position) {
        // On tab 2 a tap only shows the cancel reason, and nothing happens when StringUtils.isNull
        // reports the reason as missing.
        if (mIndex == 2) {//取消服务
            String cancelReason = mList.get(position).getCancelReason();
            if (!StringUtils.isNull(cancelReason)) {
                new AlertDialog(getActivity()).setTitle("取消原因").setMsg(cancelReason, 3)
                        .setPositiveButton("确定", null).show();
            }
        } else {
            MyServerBean serverBean = mList.get(position);
            // Service types "0", "1" and "5" open a chat; any other type, including null, goes to
            // the detail screen.
            if ("0".equals(mList.get(position).getServiceType()) || "1".equals(mList.get(position).getServiceType()) || "5".equals(mList.get(position).getServiceType())) {
                ImIntentBean bean = new ImIntentBean();
                // Cancelling is offered only while the service has no start value.
                bean.setCanCancel(StringUtils.isNull(serverBean.getServiceStart()));
                bean.setAppointmentId(serverBean.getId());
                bean.setDoctorId(serverBean.getDoctorId());
                bean.setDoctorName(serverBean.getDoctorName());
                bean.setDoctorIcon(serverBean.getPhotoUrl());
                bean.setHospitalName(serverBean.getHospitalName());
                bean.setPosition(serverBean.getPosition());
                bean.setDepartmentName(serverBean.getDepartmentName());
                bean.setIndex(mIndex);
                // Only tab 0 passes the service type on to the chat screen.
                if (mIndex == 0) {
                    bean.setFuwuType(mList.get(position).getServiceType());
                }
                com.zalvomex.imsdk.entity.Message lastMessage = IMController.getInstance().getLatestMessageByContactId(mList.get(position).getDoctorId());
                // The doctor's latest message is marked read in the local database only when it
                // exists with a non-empty message id, but the row is marked read in memory either
                // way so the list updates before chat opens.
                if (lastMessage != null && (lastMessage.getMessageId() != null && !"".equals(lastMessage.getMessageId()))) {
                    //将数据库中未读改为已读
                    IMDatabaseUtils.getInstance().changeMessageStatus(lastMessage.getMessageId(), 1);}
                mList.get(position).setRead(true);
                mAdapter.notifyDataSetChanged();
                IMChatActivity.startActivity(mContext, bean);
            } else {//其他服务类型进详情
                AdvanceDetailActivity.startActivity(mContext, serverBean);
            }
        }
    }

    @Override
    protected void setEventBusListener(EventAction action) {
        switch (action.type) {
            // A new filter drops back to page one; the fetch runs now only if this tab is visible,
            // otherwise only the page and loaded flag are reset.
            case MY_SERVER_SCREEN_CALLBACK:
                mServerType = (String) action.data1;
                mIsDataInitiated = false;
                mPageNum = 1;
                if (mIsVisibleToUser) {
                    getData();
                }
                break;
            // Every tab receives this event, so only the visible one sends the confirm request,
            // giving one request instead of one per tab.
            case MY_SERVER_OK_VISIT:
                if (!mIsVisibleToUser) {
                    break;
                }
                //上报——确认就诊
                MobclickAgent.onEvent(getActivity(), "wodefuwu_querenjiuzhen_click");
                mHttpRequest.okVisit(((MyServerBean) action.data1).getId());
                break;
            // After an evaluation or a cancel the tab is only reset to page one and marked not
            // loaded; no fetch is made here.
            case MY_SERVER_EVALUATE_SUCCESS:
            case MY_SERVER_CANCEL_ADVANCE:
                mPageNum = 1;
                mIsDataInitiated = false;
                break;
            default:
        }
    }

    /**
     * Refreshes each row's read flag from the latest message per doctor, using the same check as
     * MyServerRequest.setData and skipping null rows and messages without an id.
     */
    private void updateData() {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == null) {
                continue;
            }
            String userId = mList.get(i).getDoctorId();
            com.zalvomex.imsdk.entity.Message lastMessage = IMController.getInstance().getLatestMessageByContactId(userId);
            if (lastMessage != null) {
                if (lastMessage != null && lastMessage.getMessageId() != null && !"".equals(lastMessage.getMessageId()))
                    mList.get(i).setRead(lastMessage.isRead());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        initGetData();
    }

    @Override
    protected MyServerRequest getHttpRequest() {
        return new MyServerRequest(getActivity(), this);
    }

    @Override
    protected void getData() {
        // Sends the current page, the tab index as a string and the current filter.
        mHttpRequest.getAdvanceList(mPageNum, String.valueOf(mIndex), mServerType);
    }

    @Override
    public void onServerSuccess(List<MyServerBean> data) {
        refreshComplete();
        // Page one replaces the list and later pages append: after page 1 loads mPageNum becomes
        // 2, so the next load fetches page 2 and adds it to the end.
        if (mPageNum == 1) {
            mList.clear();
        }
        // A null result leaves mPageNum unchanged, so the next load asks for the same page again.
        if (data != null) {
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();
            ++mPageNum;
        }
    }

    @Override
    public void onServerFailure() {
        // Only ends the refresh indicator; the list and page number stay as they were.
        refreshComplete();
    }

    @Override
    public void onOkVisitSuccess() {
        // After a confirmed visit the list is reloaded from page one so the changed row shows its
        // new status.
        mPageNum = 1;
        getData();
    }
}
