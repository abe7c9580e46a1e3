/*
 * Shows a paged list of items chosen by the type and classify id in the launching intent. getData
 * asks AishaguanNextRequest for the page in mPageNum, and the request answers through
 * onAishaguanSuccess or onAishaguanFailure. Tapping an item opens its detail at once when its auth
 * type is empty or "0". Otherwise a PermissionDialog is shown first. The tapped item is held in
 * mEntity, so a later PAY_SUCCESS event can open it. The search icon opens SearchActivity limited
 * to the same type and classify id.
 */
package com.bratezo.patient.business.aishaguannext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.resourcebuy.activity.PermissionDialog;
import com.bratezo.patient.business.resourcebuy.entity.PermissionLookEntity;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.framwork.activity.BasePullableLvActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class AishaguanNextActivity extends BasePullableLvActivity<AishaguanNextRequest> implements AishaguanNextRequestListener {

    private AishguanNextAdapter mAdapter;

    private List<AishguanNextBean> mList;

    private int type;

    private String classifyId;

    private AishguanNextBean mEntity;

    /**
     * initData reads the extras "type" and "classifyId", so a launch without them gives type 0 and
     * a null classifyId.
     */
    public static void startActivity(Context context, int type, String classifyId) {
        Intent intent = new Intent(context, AishaguanNextActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classifyId", classifyId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        classifyId = getIntent().getStringExtra("classifyId");
        mList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        initTitle("艾痧罐");
        // The adapter holds mList itself, so the clear and addAll calls in onAishaguanSuccess,
        // followed by notifyDataSetChanged, update the rows without a new adapter.
        mAdapter = new AishguanNextAdapter(mList, mContext);
        setAdapter(mAdapter);
        setDivider();

        mIvMenu.setImageResource(R.drawable.fadajing);
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(AishaguanNextActivity.this, "geleisouuo_aishaguan_clickSth");

                // The search carries this screen's type and classifyId, so it covers the same
                // category as the list.
                SearchIntentBean entity = new SearchIntentBean();
                entity.setSearchType(SearchType.AISHAGUAN);
                entity.setAiType(type);
                entity.setAiClassIfyId(classifyId);
                SearchActivity.startActivity(mContext, entity);
            }
        });
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // This acts only while an item is pending. mEntity is set on each tap and cleared by
        // startYiAn, so a payment event after the item was already opened does nothing.
        if (eventAction.type == EventType.PAY_SUCCESS) {
            if (mEntity != null)
                startYiAn(mEntity);
        }
    }

    @Override
    protected void onItemClick(int position) {
        final AishguanNextBean entity = mList.get(position);
        if (entity != null) {
            // The item is remembered before the auth check. If the dialog does not grant access,
            // mEntity stays set, and a following PAY_SUCCESS event opens this item.
            mEntity = entity;
            // For example, authType null or "" opens directly, "0" opens directly, and "1" goes to
            // the dialog. There, isPurView true opens the item and false leaves it closed.
            if (TextUtils.isEmpty(entity.getAuthType())) {
                startYiAn(entity);
            } else if (entity.getAuthType().equals("0")) {
                startYiAn(entity);
            } else {
                PermissionLookEntity permissionLookEntity = new PermissionLookEntity("艾痧罐",
                        entity.getTitle(), entity.getPrice(), entity.getValidityPeriod(),
                        entity.getId(), "3");


                new PermissionDialog(this, entity.getId(), entity.getAuthType(), permissionLookEntity,
                        new PermissionDialog.PermissionListener() {
                            @Override
                            public void checkPermission(boolean isPurView) {
                                if (isPurView) {
                                    startYiAn(entity);
                                }
                            }

                        });
            }
        }


    }

    private void startYiAn(AishguanNextBean entity) {
        // A non-empty video URL leads to YiYangAct with both the detail and video URLs. Otherwise
        // only the detail URL is shown in WebActivity. Both paths append the same token and type=0
        // suffix.
        if (!TextUtils.isEmpty(entity.getVedioUrl())) {
            Intent intent = new Intent(AishaguanNextActivity.this, YiYangAct.class);
            intent.putExtra(YiYangAct.WEB_URL_CODE, entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
            intent.putExtra(YiYangAct.VIDEO_URL_CODE, entity.getVedioUrl());
            intent.putExtra(YiYangAct.TITLE_CODE, "艾痧罐");
            startActivity(intent);
        } else {
            WebActivity.startActivity(mContext, "艾痧罐", entity.getDetailUrl() + "&x-auth-token=" + LoginActivity.getToken() + "&type=0");
        }
        // Clearing the item keeps a later PAY_SUCCESS event from opening it a second time.
        mEntity = null;
    }


    @Override
    protected AishaguanNextRequest getHttpRequest() {
        return new AishaguanNextRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // The page number is advanced only in onAishaguanSuccess, so after a failure the same page
        // is requested again.
        mHttpRequest.getAishaguanNextList(type, classifyId, mPageNum);
    }

    @Override
    public void onAishaguanSuccess(List<AishguanNextBean> arr) {
        refreshComplete();
        // Page 1 is a fresh load, so old rows are dropped before adding. For example, 10 items on
        // page 1 give a list of 10 and mPageNum 2, and the next load appends page 2.
        if (mPageNum == 1) {
            mList.clear();
        }
        if (arr != null) {
            mList.addAll(arr);
            mAdapter.notifyDataSetChanged();
            mPageNum++;
        }
    }

    @Override
    public void onAishaguanFailure() {
        // Only the refresh indicator is ended; the list and page number stay as they were.
        refreshComplete();
    }
}
