package com.bratezo.patient.business.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.hospital.HospitalActivity;
import com.bratezo.patient.business.keshi.PlatformDepartmentActivity;
import com.bratezo.patient.business.search.SearchActivity;
import com.bratezo.patient.business.search.SearchIntentBean;
import com.bratezo.patient.business.search.SearchType;
import com.bratezo.patient.business.servertype.ServerTypeActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BaseFragment;

public class ZysFragment extends BaseFragment {
    private ImageView mIvMenu;
    @Override
    protected int setContentView() {
        return R.layout.fragment_zys;
    }

    @Override
    protected void initView() {
        mIvMenu = (ImageView) findViewById(R.id.title_iv_menu);
        mIvMenu.setImageResource(R.drawable.fadajing);
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"geleisousuo_zhaoyisheng_click");
                SearchIntentBean intent = new SearchIntentBean();
                intent.setSearchType(SearchType.KESHIDOCTOR);
                SearchActivity.startActivity(mContext, intent);
            }
        });
        findViewById(R.id.zys_byServer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(mContext, "zhaoDoc_homeClick_index", "按服务");
                startActivity(new Intent(mContext, ServerTypeActivity.class));
            }
        });
        findViewById(R.id.zys_byHospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(mContext, "zhaoDoc_homeClick_index", "按医院");
                startActivity(new Intent(mContext, HospitalActivity.class));
            }
        });
        findViewById(R.id.zys_keshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(mContext, "zhaoDoc_homeClick_index", "按科室");
                startActivity(new Intent(mContext, PlatformDepartmentActivity.class));
            }
        });
        findViewById(R.id.zys_byys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(mContext, "zhaoDoc_homeClick_index", "按医生");
                SearchIntentBean intent = new SearchIntentBean();
                intent.setSearchType(SearchType.KESHIDOCTOR);
                intent.setAll(true);
                SearchActivity.startActivity(mContext, intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
