/*
 * Screen for one test type that shows a title, logo, remark and start button, and opens a web page
 * when the button is tapped. startActivity puts the type into the "type" extra, initData reads it
 * into mType, and initView passes mType to HealthyManager for the title, logo, remark and URL.
 * Because initView reads mType, it depends on initData having run first. An ACTIVITY_KILL event
 * closes the screen.
 */
package com.bratezo.patient.business.starttest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.healthymanager.HealthyManager;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.NoTitleWebActivity;

public class StartTestActivity extends BaseActivity {

    private ImageView mIvLogo;
    private TextView mTvRemark;
    private Button mBtnStart;

    private String mType;


    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, StartTestActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        // This is null if the screen was launched without the extra, and HealthyManager then gets
        // null.
        mType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        initTitle(HealthyManager.getName(mType));
        mIvLogo = (ImageView) findViewById(R.id.startTest_logo);
        mTvRemark = (TextView) findViewById(R.id.startTest_remark);
        mBtnStart = (Button) findViewById(R.id.startTest_start);

        mIvLogo.setImageResource(HealthyManager.getStartTestLogo(mType));
        mTvRemark.setText(HealthyManager.getStartTestString(mType));

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is looked up on each tap rather than once when the view is built.
                String url  = HealthyManager.getUrl(mType);
                NoTitleWebActivity.startActivity(mContext,url);
            }
        });
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {
        // Any other event type is ignored.
        if (eventAction.type == EventType.ACTIVITY_KILL) {
            finish();
        }
    }

    @Override
    protected int setContentView() {
        // The layout id is returned to the base class instead of being set here.
        return R.layout.activity_start_test;
    }
}
