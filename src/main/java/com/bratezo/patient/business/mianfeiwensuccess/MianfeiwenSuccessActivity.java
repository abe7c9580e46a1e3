/*
 * Shows a fixed success screen whose return button just finishes the activity; it loads no data
 * and does nothing with event-bus actions.
 */
package com.bratezo.patient.business.mianfeiwensuccess;

import android.view.View;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

public class MianfeiwenSuccessActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.mainfeiwenSuccess_returnMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns the user to whichever activity sits beneath this one.
                finish();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_mainfeiwen_success;
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }
}
