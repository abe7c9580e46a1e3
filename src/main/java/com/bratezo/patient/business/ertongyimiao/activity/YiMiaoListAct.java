/*
 * Lists the user's children in a paged, pull-to-refresh list and opens a child's schedule screen
 * on tap. Pages load through YiMiaoListRequest, which reports back through
 * YiMiaoListRequestListener. The page counter mPageNum decides whether a result replaces or
 * extends mList. The add icon opens AddYiMiaoActivity and sets isRef, so the list reloads from
 * page 1 on return. A YIMIAO_DEL event deletes a child on the server, then drops it from mList at
 * the given position.
 */
package com.bratezo.patient.business.ertongyimiao.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.ChildAdapter;
import com.bratezo.patient.business.ertongyimiao.entity.ChildBean;
import com.bratezo.patient.business.ertongyimiao.request.YiMaioRequest;
import com.bratezo.patient.business.ertongyimiao.request.YiMiaoListRequest;
import com.bratezo.patient.business.ertongyimiao.request.YiMiaoListRequestListener;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class YiMiaoListAct extends
        BasePullableLvActivity<YiMiaoListRequest> implements YiMiaoListRequestListener {
    /**
     * ChildAdapter is built over this same list, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<ChildBean> mList;
    private ChildAdapter    mAdapter;
    /**
     * Set when the add screen is opened, and cleared in onResume once the reload starts.
     */
    private boolean isRef = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YiMiaoListAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle("儿童-疫苗");
        mIvMenu.setImageResource(R.drawable.ic_c_add);
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRef = true;
                // The result code is never read. The reload in onResume happens on return whether
                // or not a child was added.
                startActivityForResult(new Intent(YiMiaoListAct.this, AddYiMiaoActivity.class), 0);
            }
        });
        mAdapter = new ChildAdapter(mList, mContext);
        setAdapters(mAdapter);
        setDivider();
    }

    @Override
    protected void onItemClick(int pos) {
        ChildBean item = mList.get(pos);
        if (item != null) {
            Intent intent = new Intent(this, ChildDetailActivity.class);
            // These three keys must match the ones ChildDetailActivity reads for the name, the
            // birthday and the id.
            intent.putExtra(ChildDetailActivity.TAG, item.getName());
            intent.putExtra(ChildDetailActivity.TAG + "1", item.getBirthday());
            intent.putExtra(ChildDetailActivity.TAG + "2", item.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        if (event.type == EventType.ACTIVITY_KILL) {
            finish();
        }
        //疫苗删除
        else if (event.type == EventType.YIMIAO_DEL) {
            // The event carries the child in data1 and its list position in data2. The position is
            // kept for removal once the server confirms the delete.
            int pos = (int) event.data2;
            ChildBean child = (ChildBean) event.data1;
            delYiMiao(child.getId(), pos);

        }
    }

    @Override
    protected YiMiaoListRequest getHttpRequest() {
        return new YiMiaoListRequest(mContext, this);
    }

    @Override
    protected void getData() {
        mHttpRequest.getChildList(mPageNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRef) {
            isRef = false;
            // Reset to 1 so that onTestResultListSuccess clears the old items before adding the
            // new page.
            mPageNum = 1;
            mHttpRequest.getChildList(mPageNum);
        }
    }

    @Override
    public void onTestResultListSuccess(List<ChildBean> result) {
        refreshComplete();
        // On page 1 the old items are dropped first. For example, with mPageNum 1 and 10 results,
        // the list is cleared, gets 10 items and mPageNum becomes 2, so the next load asks for
        // page 2. A null result leaves the page count unchanged and shows the empty text.
        if (mPageNum == 1) mList.clear();
        if (result != null) {
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
            if (mList.size() == 0) {
                setEmptyText("点击添加按钮开始检测");
            }
        } else {
            setEmptyText("点击添加按钮开始检测");
        }
    }

    @Override
    public void onTestResultListFailure() {
        refreshComplete();
    }

    private void delYiMiao(String id, final int pos) {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiMaioRequest.delChild(id, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo,
                                                                                             ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(responseEntity, YiMiaoListAct.this, dialog)) {
                    if (responseEntity != null) {
                        CustomToast.makeText(YiMiaoListAct.this, "删除成功", 3500L).show();
                        // Removal uses the position carried by the event. It runs only after the
                        // server check passes and the parsed entity is not null.
                        mList.remove(pos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, YiMiaoListAct.this, dialog);
            }
        });
    }
}
