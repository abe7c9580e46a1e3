/*
 * Shows the details of one appointment, identified by an id passed in the launching intent, and
 * lets the user cancel it for a refund. initData reads the id, getData asks AdvanceSuccessRequest
 * for the detail, and the request calls back onGetAdvanceSuccess, which stores the bean and fills
 * the views. The menu icon opens a confirmation dialog whose positive button sends the refund with
 * the same id. onRefundAdvanceSuccess then shows a toast and closes the screen.
 */
package com.bratezo.patient.business.advancesuccess;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

public class AdvanceSuccessActivity extends BaseMvpActivity<AdvanceSuccessRequest> implements AdvanceSuccessRequestListener {

    /**
     * Static launcher. The extra key "advanceId" must match the key read in initData, or
     * mAdvanceId is null and both requests are sent with a null id.
     */
    public static void startActivity(Context context, String advanceId) {
        Intent intent = new Intent(context, AdvanceSuccessActivity.class);
        intent.putExtra("advanceId", advanceId);
        context.startActivity(intent);
    }

    private TextView mTvAdvanceCode;
    private ImageView mIvServerIcon;
    private TextView mTvServerName;
    private TextView mTvServerNum;
    private TextView mTvServerPrice;
    private LinearLayout mLlAdvanceMsg;

    /**
     * Null until the detail request succeeds. updateView reads it without a check, so it may only
     * run after onGetAdvanceSuccess has set it.
     */
    private AdvanceDetailBean mDetailBean;
    private String mAdvanceId;

    @Override
    protected void initData() {
        mAdvanceId = getIntent().getStringExtra("advanceId");
    }

    @Override
    protected void initView() {
        initTitle("预约详情");
        // The menu icon serves as the cancel button. Its click opens a confirmation dialog instead
        // of sending the refund directly.
        mIvMenu.setImageResource(R.drawable.ic_menu_cancel);
        mTvAdvanceCode = (TextView) findViewById(R.id.advanceSuccess_advanceCode);
        mIvServerIcon = (ImageView) findViewById(R.id.advnceSuccess_serverIcon);
        mTvServerName = (TextView) findViewById(R.id.advnceSuccess_serverName);
        mTvServerPrice = (TextView) findViewById(R.id.advnceSuccess_serverPrice);
        mTvServerNum = (TextView)findViewById(R.id.advnceSuccess_serverNum);
        mLlAdvanceMsg = (LinearLayout)findViewById(R.id.advanceSuccess_advanceMsg);
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancleDialog();
            }
        });
    }

    private void showCancleDialog(){
        new AlertDialog(mContext).setTitle("确定要取消本次预约？")
                .setMsg("取消后金额会返回原支付方式")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refund is sent only on confirmation. Its result comes back through
                        // onRefundAdvanceSuccess, or as a toast on failure.
                        mHttpRequest.refundAdvance(mAdvanceId);
                    }
                }).setNegativeButton("" ,null).show();
    }

    /**
     * Builds a plain 16-size text row in colour c1 for the message list. Each call creates a new
     * view.
     */
    private TextView getTv(CharSequence text){
        TextView textView = new TextView(mContext);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.c1));
        textView.setText(text);
        return textView;
    }

    /**
     * Fills the header views and appends six rows to mLlAdvanceMsg without clearing it, so each
     * call adds another six rows. For example, count 2 and money 30 give "X2", "￥30", "数量: 2次" and
     * "服务金额: 30元".
     */
    private void updateView(){
        mTvAdvanceCode.setText("预约单号: " + mDetailBean.getTransactionNum());
        ImageLoadUtil.displayImage(mContext, mDetailBean.getPhotoUrl(), mIvServerIcon);
        mTvServerName.setText(StringTypeManager.getServerType(mDetailBean.getServiceType()));
        mTvServerNum.setText("X" + mDetailBean.getCount());
        mTvServerPrice.setText("￥" +mDetailBean.getMoney());
        mLlAdvanceMsg.addView(getTv("接诊医生: " + mDetailBean.getName()));
        mLlAdvanceMsg.addView(getTv("接诊时间: " + mDetailBean.getOrderTime()));
        mLlAdvanceMsg.addView(getTv("数量: " + mDetailBean.getCount() + "次"));
        mLlAdvanceMsg.addView(getTv("服务金额: " + mDetailBean.getMoney() + "元"));
        mLlAdvanceMsg.addView(getTv("服务地点: " + mDetailBean.getAddress()));
        mLlAdvanceMsg.addView(getTv("联系方式: " + mDetailBean.getPhone())) ;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_advance_success;
    }

    @Override
    protected AdvanceSuccessRequest getHttpRequest() {
        // Passes this activity as the listener, so the request's success callbacks reach
        // onGetAdvanceSuccess and onRefundAdvanceSuccess.
        return new AdvanceSuccessRequest(mContext, this);
    }

    @Override
    protected void getData() {
        mHttpRequest.getAdvanceDetail(mAdvanceId);
    }

    @Override
    public void onGetAdvanceSuccess(AdvanceDetailBean detailBean) {
        mDetailBean = detailBean;
        updateView();
    }

    @Override
    public void onRefundAdvanceSuccess() {
        showToast("退款成功");
        // Closes the screen once the refund has succeeded.
        finish();
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

}
