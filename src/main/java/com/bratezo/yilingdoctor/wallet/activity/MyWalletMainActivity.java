/*
 * Shows the wallet balance and three entry rows. The balance is fetched once, when the screen is
 * created, through WalletRequest.getDoctorBalance, so coming back to this screen does not refresh
 * it. The three rows share this activity as their click listener.
 */
package com.bratezo.yilingdoctor.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.wallet.entity.WalletEntity;
import com.bratezo.yilingdoctor.wallet.request.WalletRequest;
import com.bratezo.yilingdoctor.wallet.utils.MoneyUtil;

public class MyWalletMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvMoney;
    private RelativeLayout mRlAccout;
    private RelativeLayout mRlShouZhi;
    private RelativeLayout mRlTiXian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_my_wallet_main);
        setTitle("我的账户");

        initView();
    }

    private void initView() {
        mTvMoney = (TextView) findViewById(R.id.wallet_money);
        mRlAccout = (RelativeLayout) findViewById(R.id.wallet_account);
        mRlShouZhi = (RelativeLayout) findViewById(R.id.wallet_shouzhi);
        mRlTiXian = (RelativeLayout) findViewById(R.id.wallet_tixian);
        mRlAccout.setOnClickListener(this);
        mRlShouZhi.setOnClickListener(this);
        mRlTiXian.setOnClickListener(this);
        // The request starts after mTvMoney is bound, because the callback writes into it.
        getBlanace();
    }

    private void getBlanace() {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        WalletRequest.getDoctorBalance(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is parsed into WalletEntity and checked by MyRequestCallBack.onSuccess
                // before anything is shown. Only then is the dialog dismissed here.
                WalletEntity walletEntity = MyRequestCallBack.parseJSON(responseInfo, WalletEntity.class);
                if (MyRequestCallBack.onSuccess(walletEntity, MyWalletMainActivity.this, dialog)) {
                    dialog.dismiss();
                    WalletEntity.Data data = walletEntity.getData();
                    // A reply without data shows a zero balance, "0.00", instead of leaving the
                    // field blank.
                    if (data == null) {
                        mTvMoney.setText("0.00");
                        return;
                    }
                    // Joining with "" turns the balance into a string, whatever its type, before
                    // MoneyUtil.moneyFormat formats it.
                    mTvMoney.setText(MoneyUtil.moneyFormat("" + data.getBalance()));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e,s,MyWalletMainActivity.this,dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three row ids fall through to one toast saying the feature is not open yet. Any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.wallet_account:
            case R.id.wallet_shouzhi:
            case R.id.wallet_tixian:
                CustomToast.makeText(this, "此功能暂未开放", 3500).show();
        }
    }
}
