/*
 * Lets the user type in a payment account and submit it to the wallet service. The account kind
 * comes from an intent extra keyed TAG + "type". A value of "0" titles the screen for Alipay, and
 * any other value titles it for WeChat. The same value goes unchanged to
 * WalletRequest.addAccountNum.
 */
package com.bratezo.yilingdoctor.wallet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.VerifyCodeResponse;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.wallet.request.WalletRequest;

public class BangDingZhangHaoActivity extends BaseActivity {
    public static final String TAG = "BangDingZhangHaoActivity";
    private EditText accountNum;
    private Button submit;
    private TextView title;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_bang_ding_zhang_hao);
        initView();
    }

    private void initView() {
        setTitle("账户信息");
        // The extra must be present, because type.equals below throws on null. ZhangHaoActivity
        // supplies "0" or "1".
        type = getIntent().getStringExtra(TAG + "type");
        title = (TextView) findViewById(R.id.bangding_title);
        accountNum = (EditText) findViewById(R.id.bangding_edit);
        submit = (Button) findViewById(R.id.bangding_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAccountNum();
            }
        });
        if (type.equals("0")) {
            title.setText("添加支付宝账号");
        } else {
            title.setText("添加微信账号");
        }
    }

    private void saveAccountNum() {
        String s = accountNum.getText().toString();
        // Only an empty field is rejected. The text is not trimmed, so a field of spaces is sent
        // as typed.
        if (TextUtils.isEmpty(s)) {
            CustomToast.makeText(this, "请输入账号信息", 3500).show();
            return;
        }
        // The same dialog goes to both callbacks. The success path dismisses it itself, and only
        // after MyRequestCallBack.onSuccess returns true.
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        WalletRequest.addAccountNum(type, s, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VerifyCodeResponse verifyCodeResponse = MyRequestCallBack.parseJSON(responseInfo,
                        VerifyCodeResponse.class);
                if (MyRequestCallBack.onSuccess(verifyCodeResponse, BangDingZhangHaoActivity.this, dialog)) {
                    dialog.dismiss();
                    // A successful reply with no data still counts as a failure and shows "添加失败"
                    // (add failed). The screen stays open in both outcomes.
                    if (verifyCodeResponse.getData() == null) {
                        CustomToast.makeText(BangDingZhangHaoActivity.this, "添加失败", 3500).show();
                        return;
                    }
                    CustomToast.makeText(BangDingZhangHaoActivity.this, "保存成功", 3500).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, BangDingZhangHaoActivity.this, dialog);
            }
        });
    }
}
