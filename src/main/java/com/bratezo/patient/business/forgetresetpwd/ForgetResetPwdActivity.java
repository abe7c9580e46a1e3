/*
 * Second step of password recovery. It receives the phone number and SMS code from the previous
 * screen, asks for the new password twice, and sends all three through ForgetResetPwdRequest. On
 * success it shows a toast, posts RESETPWD_SUCCESS so the earlier step closes, and then finishes
 * itself.
 */
package com.bratezo.patient.business.forgetresetpwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;

public class ForgetResetPwdActivity extends BaseMvpActivity<ForgetResetPwdRequest> implements
        ForgetResetPwdRequestListener {
    private EditText mEtNewPwd;
    private EditText mEtOkPwd;
    private Button mBtnLogin;
    private String mPhone;
    private String mCode;

    /**
     * @param context
     * @param phone
     * @param verification
     */
    public static void startActivity(Context context, String phone, String verification) {
        Intent intent = new Intent(context, ForgetResetPwdActivity.class);
        // The "phone" and "code" keys must match the ones read in initData.
        intent.putExtra("phone", phone);
        intent.putExtra("code", verification);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_forget_resetpwd;
    }

    @Override
    protected void initData() {
        // Kept for login, which sends both values unchanged together with the new password.
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        initTitle("重置密码");

        mEtNewPwd = (EditText) findViewById(R.id.forgetPwd_newPwd);
        mEtOkPwd = (EditText) findViewById(R.id.forgetPwd_okPwd);
        mBtnLogin = (Button) findViewById(R.id.forgetPwd_saveLogin);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setEventBusListener(EventAction action) {

    }

    @Override
    protected ForgetResetPwdRequest getHttpRequest() {
        return new ForgetResetPwdRequest(mContext, this);
    }

    /**
     * 保存登陆
     */
    private void login() {
        final String newPwd = mEtNewPwd.getText().toString().trim();
        final String okPwd = mEtOkPwd.getText().toString().trim();

        // Both values are trimmed, so "abc " and "abc" count as equal. Only the first field is
        // tested for emptiness, because an empty confirmation then fails the equality check.
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
            return;
        }
        if (!newPwd.equals(okPwd)) {
            showToast("两次密码不一致,请重新输入");
            return;
        }

        // The password is sent as the typed text. Success arrives in onResetPwdSuccess, and a
        // failure appears as a toast from the request.
        mHttpRequest.resetPassWord(mPhone, newPwd, mCode);
    }

    @Override
    public void onResetPwdSuccess() {
        showToast("密码重置成功，请重新登录");
        // Posted before finish so that ForgetGetPwdActivity, which finishes on this type, closes
        // as well.
        EventBusManager.getInstance().post(EventType.RESETPWD_SUCCESS);
        finish();
    }

}
