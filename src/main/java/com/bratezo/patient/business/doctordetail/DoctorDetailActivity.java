/*
 * Shows one doctor's photo, name, title and specialty field, taken from a DoctorBean passed in the
 * launching Intent, and links to four detail pages and an appointment page. startActivity stores
 * the bean under the "doctorBean" key, and initData reads it back under the same key. initView
 * then fills the views and attaches the click handlers, which reuse that bean. initView
 * dereferences mDoctorBean without a check, so it depends on initData having run first with the
 * extra present.
 */
package com.bratezo.patient.business.doctordetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctordetail.DepartmentDoctorDetailActivity;
import com.bratezo.patient.business.diziminglu.DizimingluActivity;
import com.bratezo.patient.business.doctorstyle.DoctorStyleActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.mingyitang.util.DoctorUtils;
import com.bratezo.patient.business.xueshuchuancheng.XueShuChuanChengActivity;
import com.bratezo.patient.business.yiandianli.YiandianliActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

/**
 * 医生详细页
 */
public class DoctorDetailActivity extends BaseActivity {
    /**
     * Set only in initData; every view and click handler reads from it, and a missing extra leaves
     * it null.
     */
    private DoctorBean mDoctorBean;
    private ImageView mIvIcon;// 图标
    private TextView mTvName;// 名称
    private TextView mTvDoctorTitle;// 头衔
    private TextView mTvIntroduce;// 医生介绍

    /**
     * The "doctorBean" key must stay the same as the one initData reads, or the bean arrives as
     * null.
     */
    public static void startActivity(Context context, DoctorBean bean) {
        Intent intent = new Intent(context, DoctorDetailActivity.class);
        intent.putExtra("doctorBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mDoctorBean = getIntent().getParcelableExtra("doctorBean");
    }

    @Override
    protected void initView() {
        initTitle("医生");
        mIvIcon = (ImageView) findViewById(R.id.doctorDetail_icon);
        mTvName = (TextView) findViewById(R.id.doctorDetail_name);
        mTvDoctorTitle = (TextView) findViewById(R.id.doctorDetail_title);
        mTvIntroduce = (TextView) findViewById(R.id.doctorDetail_introduce);

        // circle_icon is passed for both drawable arguments of the image loader.
        ImageLoadUtil.displayCircleImage(mContext, mDoctorBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        mTvName.setText(mDoctorBean.getName());
        // The position value is turned into display text by DoctorUtils.getZhiWei rather than
        // shown raw.
        mTvDoctorTitle.setText(DoctorUtils.getZhiWei(mDoctorBean.getPosition()));
        // The introduction text shows the doctor's good-field value, the same value
        // DoctorStyleActivity shows under its specialty label.
        mTvIntroduce.setText(mDoctorBean.getGoodField());

        setListener();
    }

    private void setListener() {
        // 医者风采
        findViewById(R.id.doctorDetail_yzfc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each of the four tiles logs a "docInfo_click_index" analytics event with the
                // tile's label as its value before opening the page.
                MobclickAgent.onEvent(DoctorDetailActivity.this, "docInfo_click_index", "医者风采");
                DoctorStyleActivity.startActivity(mContext, mDoctorBean);
            }
        });
        // 学术传承
        findViewById(R.id.doctorDetail_xscc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(DoctorDetailActivity.this, "docInfo_click_index", "学术传承");
                // The style and academic pages receive the whole bean, while the case and disciple
                // pages below receive only the doctor id.
                XueShuChuanChengActivity.startActivity(mContext, mDoctorBean);
            }
        });
        // 医案典例
        findViewById(R.id.doctorDetail_yadl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(DoctorDetailActivity.this, "docInfo_click_index", "医案典例");
                YiandianliActivity.startActivity(mContext, mDoctorBean.getId());
            }
        });
        // 弟子名录
        findViewById(R.id.doctorDetail_dzml).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(DoctorDetailActivity.this, "docInfo_click_index", "弟子名录");
                DizimingluActivity.startActivity(mContext, mDoctorBean.getId());
            }
        });

        /** 直接预约提前专家 */
        findViewById(R.id.doctorDetail_goAdvance).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the four tiles above, this appointment button logs no analytics event and
                // passes only the id.
                DepartmentDoctorDetailActivity.startActivity(mContext, mDoctorBean.getId());
            }
        });
    }

    /**
     * This page reacts to no event-bus actions.
     */
    @Override
    protected void setEventBusListener(EventAction action) {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dotctor_detail;
    }

}
