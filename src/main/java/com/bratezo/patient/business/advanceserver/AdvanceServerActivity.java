/*
 * Lets a patient book one of three paid services with a doctor, then hands off to payment. The
 * caller passes the service type, booking id and a DepartmentDoctorBean through startActivity.
 * initData reads them back, and initView fills the doctor card, service name and price from them.
 * Picking a date, choosing the Weixin or Zfb option and pressing submit all go through onClick,
 * which sets mPayWay and calls submit. submit sends an AdvanceServerRequestBean through
 * AdvanceServerRequest, whose success callback opens PayActivity, and the screen closes when a
 * SAVE_ADVANCE_SUCCESS event arrives.
 */
package com.bratezo.patient.business.advanceserver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.pay.PayActivity;
import com.bratezo.patient.business.pay.PayBean;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.base.util.TimeUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提交预约 成功后跳转到支付界面
 */
public class AdvanceServerActivity extends BaseMvpActivity<AdvanceServerRequest> implements AdvanceServerRequestListener, View.OnClickListener {

    private TextView mTvSubmit;
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvPosition;
    private TextView mTvDepartment;
    private ImageView mIvServerIcon;
    private TextView mTvServerName;
    private TextView mTvServerPrice;
    private TextView mTvAdvanceTime;
    private TextView mTvAddress;
    private EditText mEtRemark;

    private DepartmentDoctorBean mDoctorBean;
    /**
     * Service type code as a string; initView recognises "2", "3" and "4".
     */
    private String mServerType;
    /**
     * Booking id given by the caller and sent back unchanged as the request's id.
     */
    private String mAdvanceId;
    /**
     * Payment choice sent as the request type: "0" for the Zfb option, which is the default and
     * matches its initial selected state, and "1" for Weixin.
     */
    private String mPayWay = "0";
    private TextView mTvWeixin;
    private TextView mTvZfb;
    private TextView mTvMoney;

    /**
     * These extra keys must match the ones initData reads; doctorBean travels as a Parcelable.
     */
    public static void startActivity(Context context, String type, String advanceId, DepartmentDoctorBean doctorBean) {
        Intent starter = new Intent(context, AdvanceServerActivity.class);
        starter.putExtra("serverType", type);
        starter.putExtra("advanceId", advanceId);
        starter.putExtra("doctorBean", doctorBean);
        context.startActivity(starter);
    }

    /**
     * Restores the three launch values; initView dereferences mDoctorBean and switches on
     * mServerType, so both must be set before it runs.
     */
    protected void initData() {
        mDoctorBean = getIntent().getParcelableExtra("doctorBean");
        mServerType = getIntent().getStringExtra("serverType");
        mAdvanceId = getIntent().getStringExtra("advanceId");
    }

    protected void initView() {
        initTitle("预约服务");

        mIvIcon = (ImageView) findViewById(R.id.advanceServer_icon);
        mTvName = (TextView) findViewById(R.id.advanceServer_name);
        mTvPosition = (TextView) findViewById(R.id.advanceServer_title);
        mTvDepartment = (TextView) findViewById(R.id.advanceServer_department);
        mIvServerIcon = (ImageView) findViewById(R.id.advanceServer_serverIcon);
        mTvServerName = (TextView) findViewById(R.id.advanceServer_serverName);
        mTvServerPrice = (TextView) findViewById(R.id.advanceServer_serverPrice);
        mTvAdvanceTime = (TextView) findViewById(R.id.advanceServer_time);
        mTvAddress = (TextView) findViewById(R.id.advanceServer_address);
        mEtRemark = (EditText) findViewById(R.id.advanceServer_remark);

        mTvWeixin = (TextView) findViewById(R.id.advanceServer_weixin);
        mTvZfb = (TextView) findViewById(R.id.advanceServer_zfb);
        mTvMoney = (TextView) findViewById(R.id.advanceServer_money);
        mTvSubmit = (TextView) findViewById(R.id.advanceServer_submit);

        ImageLoadUtil.displayCircleImage(mContext, mDoctorBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);

        if (!StringUtils.isNull(mDoctorBean.getName())) {
            mTvName.setText(mDoctorBean.getName());
        }
        if (!StringUtils.isNull(mDoctorBean.getHospital())) {
            // Hospital and the position label share one line, separated by three spaces; nothing
            // is written when hospital is null.
            mTvPosition.setText(mDoctorBean.getHospital() + "   " + StringTypeManager.getPosition(mDoctorBean.getPosition()));
        }
        if (!StringUtils.isNull(mDoctorBean.getDepartment())) {
            mTvDepartment.setText(mDoctorBean.getDepartment());
        }

        // Each case picks the matching price field: the price view gets a ￥ suffix while the money
        // view shows the bare number, so a price of 80 shows "80￥" and "80". A type outside "2" to
        // "4" leaves these views as laid out.
        switch (mServerType) {
            case "2":
                mIvServerIcon.setImageResource(R.drawable.ic_shaliao);
                mTvServerName.setText("痧疗服务");
                mTvServerPrice.setText(mDoctorBean.getScrapingPrice() + "￥");
                mTvMoney.setText(mDoctorBean.getScrapingPrice() + "");
                break;
            case "3":
                mIvServerIcon.setImageResource(R.drawable.ic_guanliao);
                mTvServerName.setText("罐疗服务");
                mTvServerPrice.setText(mDoctorBean.getCuppingPrice() + "￥");
                mTvMoney.setText(mDoctorBean.getCuppingPrice() + "");
                break;
            case "4":
                mIvServerIcon.setImageResource(R.drawable.ic_aijiu);
                mTvServerName.setText("艾灸服务");
                mTvServerPrice.setText(mDoctorBean.getMoxibustionPrice() + "￥");
                mTvMoney.setText(mDoctorBean.getMoxibustionPrice() + "");
                break;
        }
        // Cleared first, so the address stays blank unless the doctor has one that passes both
        // emptiness checks.
        mTvAddress.setText("");
        if (!TextUtils.isEmpty(mDoctorBean.getHospitalAddress()) && !StringUtils.isNull(mDoctorBean.getHospitalAddress())) {
            mTvAddress.setText(mDoctorBean.getHospitalAddress());
        }

        mTvAdvanceTime.setOnClickListener(this);
        mTvWeixin.setOnClickListener(this);
        mTvZfb.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        // Initial selection mirrors the default mPayWay of "0".
        mTvWeixin.setSelected(false);
        mTvZfb.setSelected(true);
    }

    /**
     * 检测某包名应用是否已经安装
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Null or empty package names count as not installed, and the package manager is not
        // queried.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // The lookup succeeds only if the package is known to the package manager;
            // NameNotFoundException maps to false.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches by identity against the views registered in initView.
        if (v == mTvAdvanceTime) {
            showDateDialog();

        } else if (v == mTvWeixin) {
            // Selecting one option deselects the other, so only one appears selected and mPayWay
            // tracks it.
            mTvWeixin.setSelected(true);
            mTvZfb.setSelected(false);
            mPayWay = "1";

        } else if (v == mTvZfb) {
            mTvWeixin.setSelected(false);
            mTvZfb.setSelected(true);
            mPayWay = "0";

        } else if (v == mTvSubmit) {
            // The Weixin choice is submitted only if the package com.tencent.mm is installed;
            // otherwise a notice dialog is shown and nothing is sent.
            if (mPayWay.equals("1")) {
                if (checkApkExist(AdvanceServerActivity.this, "com.tencent.mm")) {
                    // 存在
                    submit();

                } else {
                    // 未安装
                    new AlertDialog(AdvanceServerActivity.this)
                            .setTitle("提示")
                            .setMsg("请安装微信进行支付")
                            .setPositiveButton("知道了", null)
                            .show();
                }

            } else {
                submit();
            }
        }
    }

    private void showDateDialog() {
        new DateSelectDialog(mContext, "请选择日期", -1L, new DateSelectDialog.OnResult() {
            @Override
            public void onResult(int year, int month, int day) {
                try {
                    // Month and day are zero-padded to two digits so that fullTime fits the
                    // yyyy-MM-dd pattern; for example 5 and 7 become "05" and "07".
                    String stringMonth = month + "";
                    String stringDay = day + "";
                    if (month < 10) {
                        stringMonth = "0" + month;
                    }
                    if (day < 10) {
                        stringDay = "0" + day;
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Today's date is reparsed with the same pattern as the chosen date, so
                    // neither value carries a time of day and their difference counts whole days.
                    String curDate = TimeUtils.getDate("yyyy-MM-dd");
                    String fullTime = year + "-" + stringMonth + "-" + stringDay;
                    Date date1 = format.parse(curDate);
                    Date date2 = format.parse(fullTime);
                    long n = 24 * 60 * 60 * 1000;
                    // Integer division by one day in milliseconds. Picking today gives 0 and is
                    // rejected, tomorrow gives 1 and is accepted, and past dates give negative
                    // values and are rejected.
                    long m = (date2.getTime() - date1.getTime()) / n;
                    if (m < 1) {
                        showToast("请预约明天或以后的时间");
                    } else {
                        mTvAdvanceTime.setText(fullTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    private void submit() {
        // The chosen date is read back from the view, so submission stops here until a valid date
        // has been picked.
        String advanceTime = mTvAdvanceTime.getText().toString();
        if (StringUtils.isNull(advanceTime)) {
            showToast("请选择预约时间");
            return;
        }
        AdvanceServerRequestBean mBean = new AdvanceServerRequestBean();
        mBean.id = mAdvanceId;
        mBean.doctorId = mDoctorBean.getId();
        mBean.orderTime = advanceTime;
        mBean.serviceType = String.valueOf(mServerType);
        // isFree is always "1" here, the remark goes into not, and type carries the payment
        // choice.
        mBean.isFree = "1";
        mBean.not = mEtRemark.getText().toString();
        mBean.type = mPayWay;
        // The result arrives asynchronously in onAdvanceSuccess.
        mHttpRequest.saveAdvance(mBean);
    }

    protected void getData() {
    }

    protected AdvanceServerRequest getHttpRequest() {
        return new AdvanceServerRequest(mContext, this);
    }

    protected int setContentView() {
        return R.layout.activity_advance_server;
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        // Only SAVE_ADVANCE_SUCCESS is handled, and it closes this screen; other events are
        // ignored.
        switch (event.type) {
            case SAVE_ADVANCE_SUCCESS:
                finish();
                break;
        }
    }

    @Override
    public void onAdvanceSuccess(PayBean bean) {
        // Forwards the server's order id and sign along with the chosen payment way.
        PayActivity.startActivity(mContext, bean.getId(), bean.getSign(), mPayWay, false);
    }
}
