/*
 * Shows a service-type menu of three entries. Each click first records a Umeng event under the
 * same event id "zhaoDoc_fuwu_find_index", with the entry's name as the label. It then opens
 * DepartmentDoctorActivity with that name, null and a fixed code string.
 */
package com.bratezo.patient.business.servertype;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

public class ServerTypeActivity extends BaseActivity {
    @Override
    protected int setContentView() {
        return R.layout.activity_server_type;
    }

    @Override
    protected void initView() {
        initTitle("服务类型");
        // The three listeners differ only in the label and in the code string "2", "3" or "4". The
        // label serves both as the Umeng event label and as the first argument of startActivity.
        findViewById(R.id.serverType_shaliao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ServerTypeActivity.this, "zhaoDoc_fuwu_find_index", "痧疗");
                DepartmentDoctorActivity.startActivity(mContext,"痧疗",null,"2");
            }
        });
        findViewById(R.id.serverType_guanliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ServerTypeActivity.this, "zhaoDoc_fuwu_find_index", "罐疗");
                DepartmentDoctorActivity.startActivity(mContext,"罐疗",null,"3");
            }
        });
        findViewById(R.id.serverType_aijiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ServerTypeActivity.this, "zhaoDoc_fuwu_find_index", "艾灸");
                DepartmentDoctorActivity.startActivity(mContext,"艾灸",null,"4");
            }
        });

    }

    /**
     * Nothing is loaded here, so the screen is set up entirely by initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

}
