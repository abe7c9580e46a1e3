/*
 * Shows a doctor and the price of one chosen service, lets the user pick one of two payment ways,
 * and on confirm sends a booking request whose response opens the payment screen. Its inputs
 * arrive as Intent extras written by startActivity and read back in initData, and initView needs
 * initData to have run first because it reads mDoctorBean without a null check. buy fills the
 * AdvanceServerRequestBean and passes it to BuyServerRequest.saveAdvance, which parses the reply
 * and calls onBuySuccess. The screen itself closes only when a SAVE_ADVANCE_SUCCESS event arrives.
 */
package com.bratezo.patient.business.buyserver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.pay.PayActivity;
import com.bratezo.patient.business.pay.PayBean;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

/**
 * 购买服务
 */

public class BuyServerActivity extends BaseMvpActivity<BuyServerRequest> implements BuyServerRequestListener,
        View.OnClickListener {
    private DepartmentDoctorBean mDoctorBean;
    private AdvanceServerRequestBean mRequestBean;
    /**
     * Sent as the request's type and passed on to PayActivity; it starts at "0" to match the view
     * selected first in initView.
     */
    private String mPayWay = "0"; // 1:微信；0：支付宝
    /**
     * Chooses the service: 2 shows the video price, 3 the audio price, and 1 or any other value
     * keeps the text price; it is 0 when the extra is missing.
     */
    private int payType = 0;

    private ImageView mIvType;
    private TextView mTvType;

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvPosition;
    private TextView mTvDepartment;
    private TextView mTvPrice;
    private TextView mTvTotal;
    private TextView mTvWeixin;
    private TextView mTvZfb;
    private Button mBtnBuy;

    /**
     * The extra keys written here must match the ones initData reads, so a rename has to change
     * both methods.
     */
    public static void startActivity(Context context, DepartmentDoctorBean doctorBean, AdvanceServerRequestBean requestBean, int payType) {
        Intent intent = new Intent(context, BuyServerActivity.class);
        intent.putExtra("doctorBean", doctorBean);
        intent.putExtra("advanceServerRequestBean", requestBean);
        intent.putExtra("payType", payType);
        context.startActivity(intent);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_buy_server;
    }

    @Override
    protected void initData() {
        // Callers must supply doctorBean, because initView uses it for the photo, the texts and
        // the prices.
        mDoctorBean = (DepartmentDoctorBean) getIntent().getParcelableExtra("doctorBean");
        mRequestBean = (AdvanceServerRequestBean) getIntent().getParcelableExtra("advanceServerRequestBean");
        payType = getIntent().getIntExtra("payType", 0);
    }

    @Override
    protected void initView() {
        initTitle("购买服务");
        // 视频，音频，文字类型
        mIvType = (ImageView) findViewById(R.id.img_type);
        mTvType = (TextView) findViewById(R.id.tx_type);

        mIvIcon = (ImageView) findViewById(R.id.advanceServer_icon);
        mTvName = (TextView) findViewById(R.id.advanceServer_name);
        mTvPosition = (TextView) findViewById(R.id.advanceServer_title);
        mTvDepartment = (TextView) findViewById(R.id.advanceServer_department);
        mTvPrice = (TextView) findViewById(R.id.buyServer_price);
        mTvTotal = (TextView) findViewById(R.id.buyServer_total);
        mTvDepartment = (TextView) findViewById(R.id.advanceServer_department);
        mTvWeixin = (TextView) findViewById(R.id.advanceServer_weixin);
        mTvZfb = (TextView) findViewById(R.id.advanceServer_zfb);
        mBtnBuy = (Button) findViewById(R.id.buyServer_ok);

        // 加载数据
        ImageLoadUtil.displayCircleImage(mContext, mDoctorBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        // Each text is set only when StringUtils.isNull reports it not empty; otherwise the
        // layout's own text stays.
        if (!StringUtils.isNull(mDoctorBean.getName())) {
            mTvName.setText(mDoctorBean.getName());
        }
        if (!StringUtils.isNull(mDoctorBean.getHospital())) {
            // The hospital and the mapped position are joined with three spaces, and the position
            // appears only when a hospital is present.
            mTvPosition.setText(mDoctorBean.getHospital() + "   " + StringTypeManager.getPosition(mDoctorBean.getPosition()));
        }
        if (!StringUtils.isNull(mDoctorBean.getDepartment())) {
            mTvDepartment.setText(mDoctorBean.getDepartment());
        }

        // The text service price is the default for both price and total; the payType branches
        // below overwrite both for video and audio.
        mTvPrice.setText(String.valueOf(mDoctorBean.getTextServicePrice()));
        mTvTotal.setText(String.valueOf(mDoctorBean.getTextServicePrice()));

        // The starting selection must agree with mPayWay "0"; changing one without the other would
        // send a payment way that the screen does not show.
        mTvWeixin.setSelected(false);
        mTvZfb.setSelected(true);
        // 事件
        mTvWeixin.setOnClickListener(this);
        mTvZfb.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        // 视频，音频服务
        if (payType == 1) {

        } else if (payType == 2) {
            // For payType 2, the label, icon, price and total all switch to the video service so
            // the shown amount matches what buy will request.
            mTvType.setText("视频服务");
            mIvType.setImageResource(R.drawable.shipinfuwu);
            mTvPrice.setText(String.valueOf(mDoctorBean.getVedioServicePrice()));
            mTvTotal.setText(String.valueOf(mDoctorBean.getVedioServicePrice()));
        } else if (payType == 3) {
            // For payType 3 the same four views switch to the audio service and its price.
            mTvType.setText("音频服务");
            mIvType.setImageResource(R.drawable.yinpinfuwu);
            mTvPrice.setText(String.valueOf(mDoctorBean.getVoiceServicePrice()));
            mTvTotal.setText(String.valueOf(mDoctorBean.getVoiceServicePrice()));
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClick(View v) {
        // Tapping either payment view selects it and clears the other, so exactly one is selected
        // and mPayWay always matches that selection.
        if (v == mTvWeixin) {
            mTvWeixin.setSelected(true);
            mTvZfb.setSelected(false);
            mPayWay = "1";

        } else if (v == mTvZfb) {
            mTvWeixin.setSelected(false);
            mTvZfb.setSelected(true);
            mPayWay = "0";

        } else if (v == mBtnBuy) {
            // Way "1" buys only when the named package is installed; otherwise a dialog explains
            // this and no request is sent. Way "0" buys with no check.
            if (mPayWay.equals("1")) {
                if (checkApkExist(this, "com.tencent.mm")) {
                    buy();
                } else {
                    new AlertDialog(this)
                            .setTitle("提示")
                            .setMsg("请安装微信进行支付")
                            .setPositiveButton("知道了", null)
                            .show();
                }
            } else {
                buy();
            }
        }
    }


    //检查手机是否安装了指定包名的应用
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false. getApplicationInfo throws NameNotFoundException for
        // an unknown package, and that exception is turned into false; the flag also matches apps
        // removed with their data kept.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes into the bean passed in by the caller. serviceType defaults to "0" and is then mapped
     * from payType: 1 gives "0", 2 gives "1", 3 gives "5", and others keep "0". For example,
     * payType 3 with way "1" sends serviceType "5" and type "1"; isFree is always "1".
     */
    private void buy() {
        // 保存预约数据
        mRequestBean.doctorId = mDoctorBean.getId();
        mRequestBean.serviceType = "0";
        mRequestBean.isFree = "1";
        mRequestBean.type = mPayWay;
        //0 代表文字服务 1 代表视频服务 5 代表音频服务
        if (payType == 1) {
            mRequestBean.serviceType = "0";
        } else if (payType == 2) {
            mRequestBean.serviceType = "1";
        } else if (payType == 3) {
            mRequestBean.serviceType = "5";
        }

        // The reply comes back through onBuySuccess, and failures only show a toast.
        mHttpRequest.saveAdvance(mRequestBean);
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        // Only SAVE_ADVANCE_SUCCESS closes the screen; all other events are ignored.
        switch (event.type) {
            case SAVE_ADVANCE_SUCCESS:// 保存预约成功
                finish();
                break;
        }
    }

    @Override
    protected BuyServerRequest getHttpRequest() {
        // Passing this activity as the listener is what routes onBuySuccess back to this screen.
        return new BuyServerRequest(mContext, this);
    }

    /**
     * The payment screen gets the order id and sign from the reply plus the way selected at the
     * time of the callback; this screen stays open underneath it.
     */
    @Override
    public void onBuySuccess(PayBean payBean) {
        // 购买成功，进入支付
        PayActivity.startActivity(mContext, payBean.getId(), payBean.getSign(), mPayWay, true);

    }

}
