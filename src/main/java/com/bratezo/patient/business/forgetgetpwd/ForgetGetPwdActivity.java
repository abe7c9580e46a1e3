/*
 * First step of password recovery: the user enters a phone number, requests an SMS code through
 * ForgetPwdRequest, then enters the code and moves on to ForgetResetPwdActivity with both values.
 * The code travels on as an intent extra rather than being checked here. When a RESETPWD_SUCCESS
 * action arrives, this screen finishes as well.
 */
package com.bratezo.patient.business.forgetgetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.forgetresetpwd.ForgetResetPwdActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventType;

public class ForgetGetPwdActivity extends BaseMvpActivity<ForgetPwdRequest> implements View.OnClickListener,
        ForgetPwdRequestListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private Button mBtnResetPwd;
    private TextView mTvCodeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_getpwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTitle("找回密码");

        mEtPhone = (EditText) findViewById(R.id.forgetPwd_phone);
        mEtCode = (EditText) findViewById(R.id.forgetPwd_verification);
        mTvGetCode = (TextView) findViewById(R.id.forgetPwd_getcode);
        mBtnResetPwd = (Button) findViewById(R.id.forgetPwd_resetPwd);
        mTvCodeFlag = (TextView) findViewById(R.id.forgetPwd_flagCode);
        // INVISIBLE keeps the hint's space reserved; it stays empty until onGetVerificationSuccess
        // fills and shows it.
        mTvCodeFlag.setVisibility(View.INVISIBLE);

        // Both clickable views share this activity as their listener, and onClick tells them apart
        // by object identity.
        mTvGetCode.setOnClickListener(this);
        mBtnResetPwd.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setEventBusListener(EventAction action) {
        // ForgetResetPwdActivity posts this type after a successful reset, so finishing here
        // closes the earlier step too.
        if (action.type == EventType.RESETPWD_SUCCESS) {
            finish();
        }
    }

    @Override
    protected ForgetPwdRequest getHttpRequest() {
        return new ForgetPwdRequest(mContext, this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvGetCode) {
            getCode();
        } else if (v == mBtnResetPwd) {
            resetPwd();
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        final String phone = mEtPhone.getText().toString().trim();
        final String code = mEtCode.getText().toString().trim();

        // Both fields are trimmed first, so input made only of spaces counts as empty and is
        // rejected.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        // Only presence is checked here; phone and code are passed on as they are for the reset
        // call on the next screen.
        ForgetResetPwdActivity.startActivity(mContext, phone, code);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        final String phone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        // On success the request calls onGetVerificationSuccess with the last four digits of the
        // phone number in the reply.
        mHttpRequest.getVerification(phone);
    }

    @Override
    public void onGetVerificationSuccess(String flagCode) {
        mTvCodeFlag.setText("验证码将发送到您尾号是" + flagCode + "的手机上");
        mTvCodeFlag.setVisibility(View.VISIBLE);
    }
}
