/*
 * One screen serves three pickers, chosen by the type in the AddressIntentBean: 10 drills down
 * through province, city and district; 9 picks an occupation; 6 picks a nation. getData asks
 * SelectAddressRequest for the list, which comes back through onGetAddressSuccess into the
 * adapter's shared list. A tap at province or city level opens a new instance of this screen one
 * level deeper. A tap at the last level marks the row selected, stores the value and enables the
 * save button. Saving posts EDIT_INFORMATION_CALLBACK and finishes. Every instance finishes on
 * that event, so the whole drill-down chain closes.
 */
package com.bratezo.patient.business.editaddress;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市
 */
public class SelectAddressActivity extends BaseMvpActivity<SelectAddressRequest> implements SelectAddressRequestListener {
    private ListView mLv;
    private SelectAddressAdapter mAdapter;
    private List<AddressBean> mList;
    /**
     * Carries the picker type, any province and city already chosen, the parent id for the next
     * region query and the final value. Item taps change it.
     */
    private AddressIntentBean mIntentBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_select_address;
    }

    public static void startActivity(Context context, AddressIntentBean bean) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("intentBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mIntentBean = getIntent().getParcelableExtra("intentBean");
    }

    @Override
    protected void initView() {
        // For type 10 with only a province chosen, the title is the province name. Once a city is
        // chosen, the city name replaces it and the menu becomes a save button. That button stays
        // disabled until a row is tapped. Types 9 and 6 always start at this last-level state.
        switch (mIntentBean.getType()) {
            case 10:// 省市
                if (StringUtils.isNull(mIntentBean.getProvince())) {
                    initTitle("选择省");
                } else {
                    initTitle(mIntentBean.getProvince());
                }
                if (!StringUtils.isNull(mIntentBean.getCity())) {
                    initTitle(mIntentBean.getCity());
                    // 最后一级
                    mIvMenu.setImageResource(R.drawable.ic_menu_save);
                    mIvMenu.setEnabled(false);
                }
                break;
            case 9:// 职业
                initTitle("选择职业");
                mIvMenu.setImageResource(R.drawable.ic_menu_save);
                mIvMenu.setEnabled(false);
                break;
            case 6:// 民族
                initTitle("选择民族");
                mIvMenu.setImageResource(R.drawable.ic_menu_save);
                mIvMenu.setEnabled(false);
                break;
            default:
                break;
        }

        mLv = (ListView) findViewById(R.id.selectAddress_lv);
        mList = new ArrayList<AddressBean>();
        // The adapter is built on mList itself, so later additions to mList show after
        // notifyDataSetChanged.
        mAdapter = new SelectAddressAdapter(mList, mContext);
        mLv.setAdapter(mAdapter);
        // Added beside the list in its parent; it shows while the list is empty, including after a
        // fetch that returns nothing.
        ViewGroup parent = (ViewGroup) mLv.getParent();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview, parent, false);
        parent.addView(view);
        mLv.setEmptyView(view);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position, which indexes mList directly.
                AddressBean addressBean = mList.get(arg2);
                if (mIntentBean.getType() == 10) {
                    // 省市
                    if (StringUtils.isNull(mIntentBean.getProvince())) {
                        // 选省了
                        mIntentBean.setProvince(addressBean.getName());
                        // The chosen id becomes the parent id that the next screen's getRegion
                        // loads children for.
                        mIntentBean.setAddressId(addressBean.getId());
                        startActivity(mContext, mIntentBean);
                        // Clearing the province again lets later taps on this screen still count
                        // as province-level picks.
                        mIntentBean.setProvince("");
                        return;
                    }
                    if (StringUtils.isNull(mIntentBean.getCity())) {
                        // 选市里
                        mIntentBean.setCity(addressBean.getName());
                        mIntentBean.setAddressId(addressBean.getId());
                        startActivity(mContext, mIntentBean);
                        mIntentBean.setCity("");
                        return;
                    }
                    // 选区里
                    mIntentBean.setValue(mIntentBean.getProvince() + "-" + mIntentBean.getCity() + "-" + addressBean.getName());
                } else {
                    mIntentBean.setValue(addressBean.getName());
                }
                // Keeps a single selection: only the tapped row is flagged, and every other row is
                // cleared.
                for (int i = 0; i < mList.size(); i++) {
                    AddressBean bean = mList.get(i);
                    bean.setSelect(i == arg2);
                }

                mAdapter.notifyDataSetChanged();
                // Enables save only now, after a value has been stored.
                mIvMenu.setEnabled(true);
            }
        });

        mIvMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });
    }

    /** 提交 */
    private void submit() {
        // Does nothing for other types or when no value is set, so an untapped list cannot be
        // saved.
        if (mIntentBean.getType() == 6 || mIntentBean.getType() == 9 || mIntentBean.getType() == 10) {
            // 提交信息
            if (!StringUtils.isNull(mIntentBean.getValue())) {
                mHttpRequest.saveInformation(mIntentBean.getType(), mIntentBean.getValue());
            }
        }
    }

    @Override
    protected void setEventBusListener(EventAction action) {

        switch (action.type) {
            case EDIT_INFORMATION_CALLBACK:// 修改保存成功回调
                // Each drill-down level is its own instance, so this closes every open level once
                // any of them saves.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetAddressSuccess(List<AddressBean> list) {
        // Appends rather than replaces, which is enough because each instance loads its list once.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInformationSuccess(int type, String value) {
        EventAction action = new EventAction(EventType.EDIT_INFORMATION_CALLBACK);
        action.data1 = type;
        // The event carries the value without hyphens, for example "A-B-C" becomes "ABC". The
        // server was sent the hyphenated form.
        if (type == 10 && value.contains("-")) {
            value = value.replace("-", "");
        }
        action.data2 = value;
        EventBusManager.getInstance().post(action);

        finish();
    }

    @Override
    protected SelectAddressRequest getHttpRequest() {
        return new SelectAddressRequest(mContext, this);
    }

    @Override
    protected void getData() {
        // Type 10 loads the children of addressId. Types 9 and 6 load local arrays. Any other type
        // loads nothing, leaving the empty view visible.
        switch (mIntentBean.getType()) {
            case 10:// 省市
                mHttpRequest.getRegion(mIntentBean.getAddressId());
                break;
            case 9:// 职业
                mHttpRequest.getOccupation();
                break;
            case 6:// 民族
                mHttpRequest.getNation();
                break;
            default:
                break;
        }

    }
}
