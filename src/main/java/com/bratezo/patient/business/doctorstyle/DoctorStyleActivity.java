/*
 * Shows a doctor's profile page from the DoctorBean passed in the launching Intent: photo, name,
 * position, academic standing, research results, specialty and education. startActivity writes the
 * bean under "doctorBean" and initData reads it back, and initView relies on it already being set.
 * Four free-text fields go through getStrings, so a missing value shows "无" instead of a blank
 * line. Name and position are set directly.
 */
package com.bratezo.patient.business.doctorstyle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.mingyitang.util.DoctorUtils;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

/**
 * 医生风采
 */
public class DoctorStyleActivity extends BaseActivity {

    public static final String TAG = "DoctorStyleActivity";
    private DoctorBean mDoctorBean;
    /**
     * 职位
     */
    private TextView zhiwei;
    /**
     * 头像
     */
    private ImageView image;
    /**
     * 学术地位
     */
    private TextView xueshudiwei;
    /**
     * 研究成果
     */
    private TextView yanjiuchengguo;
    /**
     * 名字
     */
    private TextView name;
    /**
     * 擅长
     */
    private TextView shanchang;
    /**
     * 教育背景
     */
    private TextView jiaoyubeijing;

    /**
     * 启动Activity
     */
    public static void startActivity(Context context, DoctorBean bean) {
        // The "doctorBean" key must match the one initData reads.
        Intent intent = new Intent(context, DoctorStyleActivity.class);
        intent.putExtra("doctorBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_doctor_style;
    }

    @Override
    protected void initData() {
        mDoctorBean = getIntent().getParcelableExtra("doctorBean");
    }

    @Override
    protected void initView() {
        initTitle("医生简介");
        zhiwei = (TextView) findViewById(R.id.doc_zhiwei);
        image = (ImageView) findViewById(R.id.doc_image);
        xueshudiwei = (TextView) findViewById(R.id.fc_xueshudiwei);
        yanjiuchengguo = (TextView) findViewById(R.id.fc_yanjiuchengguo);
        name = (TextView) findViewById(R.id.doc_name);
        shanchang = (TextView) findViewById(R.id.fc_shanchang);
        // The education text goes into the view with id fc_beijingjieshao.
        jiaoyubeijing = (TextView) findViewById(R.id.fc_beijingjieshao);

        ImageLoadUtil.displayCircleImage(mContext, mDoctorBean.getPhotoUrl(), image, R.drawable.circle_icon, R.drawable.circle_icon);
        // Position is mapped by DoctorUtils.getZhiWei and not passed through getStrings.
        zhiwei.setText(DoctorUtils.getZhiWei(mDoctorBean.getPosition()));
        xueshudiwei.setText(getStrings(mDoctorBean.getAcademiaPlace()));
        yanjiuchengguo.setText(getStrings(mDoctorBean.getHarvest()));
        shanchang.setText(getStrings(mDoctorBean.getGoodField()));
        jiaoyubeijing.setText(getStrings(mDoctorBean.getEducation()));
        // The name bypasses getStrings, so an empty name shows blank rather than "无".
        name.setText(mDoctorBean.getName());
    }

    /**
     * 判空
     */
    private String getStrings(String data) {
        // Null or empty input gives "无", and anything else is returned unchanged. For example, ""
        // gives "无" and "Tongji" gives "Tongji".
        if (TextUtils.isEmpty(data)) {
            return "无";
        } else {
            if (TextUtils.isEmpty(data)) {
                return "无";
            } else {
                return data;
            }
        }
    }

    /**
     * No event-bus actions are handled here.
     */
    @Override
    protected void setEventBusListener(EventAction action) {
    }

}
