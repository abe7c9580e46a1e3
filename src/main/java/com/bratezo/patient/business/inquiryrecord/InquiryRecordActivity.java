/*
 * Shows one doctor's card (avatar, name, hospital with position, and department) built from an
 * ImIntentBean carried in the launching Intent. The button opens ZhusuActivity. startActivity
 * stores the bean under the "intentBean" extra, initData reads it back into mIntentBean, and
 * initView reads every displayed field from that bean. initView therefore relies on initData
 * having already filled mIntentBean from the Intent.
 */
package com.bratezo.patient.business.inquiryrecord;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.business.zhusu.ZhusuActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

public class InquiryRecordActivity extends BaseActivity {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvPosition;
    private TextView mTvDepartment;

    private Button mBtnZhusu;

    private ImIntentBean mIntentBean;

    /**
     * Use this to launch the screen: the "intentBean" key must match the key read in initData, or
     * the bean comes back null.
     */
    public static void startActivity(Context context, ImIntentBean intentBean) {
        Intent intent = new Intent(context, InquiryRecordActivity.class);
        intent.putExtra("intentBean", intentBean);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_inquiry_record;
    }

    @Override
    protected void initData() {
        // getParcelableExtra returns null when the extra is absent, and initView dereferences this
        // bean with no check.
        mIntentBean = getIntent().getParcelableExtra("intentBean");
    }

    @Override
    protected void initView() {
        initTitle("问诊记录");
        mIvIcon = (ImageView) findViewById(R.id.inquiryRecord_icon);
        mTvName = (TextView) findViewById(R.id.inquiryRecord_name);
        mTvPosition = (TextView) findViewById(R.id.inquiryRecord_title);
        mTvDepartment = (TextView) findViewById(R.id.inquiryRecord_department);
        mBtnZhusu = (Button) findViewById(R.id.inquiryRecord_zhusu);

        ImageLoadUtil.displayCircleImage(mContext, mIntentBean.getDoctorIcon(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        mTvName.setText(mIntentBean.getDoctorName());
        // Hospital name and position label share one line, separated by three spaces; the raw
        // position value is turned into display text by StringTypeManager.getPosition.
        mTvPosition.setText(mIntentBean.getHospitalName() + "   " + StringTypeManager.getPosition(mIntentBean.getPosition()));
        mTvDepartment.setText(mIntentBean.getDepartmentName());

        mBtnZhusu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ZhusuActivity is started with no extras, so none of the doctor data in
                // mIntentBean is passed on.
                startActivity(new Intent(mContext, ZhusuActivity.class));
            }
        });
    }

    /**
     * This screen reacts to no event-bus events.
     */
    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
