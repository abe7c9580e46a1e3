/*
 * Replaces the account's phone number. It shows the current number, sends a verification code to
 * the typed new number, then submits that number with the code. Both calls go through
 * ChangePhoneRequest. When a code is sent, a 60-second countdown starts on the send view. When the
 * change succeeds, an EDIT_INFORMATION_CALLBACK event carrying the new number is posted and the
 * screen closes.
 */
package com.bratezo.patient.business.changephone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.view.CountDownTimerUtils;

public class ChangePhoneActivity extends BaseMvpActivity<ChangePhoneRequest> implements ChangePhoneRequestListener {
    private TextView mTvNowPhone;
    private EditText mEtNewPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private Button mBtnSubmit;
    private CountDownTimerUtils mCdt;

    @Override
    protected int setContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTitle("修改手机号");
        mTvNowPhone = (TextView) findViewById(R.id.changePhone_nowPhone);
        mEtNewPhone = (EditText) findViewById(R.id.changePhone_newPhone);
        mEtCode = (EditText) findViewById(R.id.changePhone_code);
        mTvSendCode = (TextView) findViewById(R.id.changePhone_sendCode);
        mBtnSubmit = (Button) findViewById(R.id.changePhone_submit);

        // append adds the stored number after whatever label text the layout already holds.
        mTvNowPhone.append(UserManager.getInstance().getUserBean().getPhone());

        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Both fields must be non-empty by StringUtils.isNull, or a toast is shown and nothing is
     * sent. The number is sent exactly as typed.
     */
    private void submit() {
        String nowPhone = mEtNewPhone.getText().toString();
        if (StringUtils.isNull(nowPhone)) {
            showToast("请输入新号码");
            return;
        }
        String code = mEtCode.getText().toString();
        if (StringUtils.isNull(code)) {
            showToast("请输入验证码");
            return;
        }
        mHttpRequest.changePhone(nowPhone, code);
    }

    /**
     * Only the new number is needed to request a code; the code field is not checked here.
     */
    private void sendCode() {
        String nowPhone = mEtNewPhone.getText().toString();
        if (StringUtils.isNull(nowPhone)) {
            showToast("请输入新号码");
            return;
        }

        mHttpRequest.sendCode(nowPhone);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }

    @Override
    protected ChangePhoneRequest getHttpRequest() {
        return new ChangePhoneRequest(mContext, this);
    }

    @Override
    public void onGetVerificationSuccess(String phoneNumber) {
        showToast("验证码将发送到您尾号是" + phoneNumber + "的手机上");
        // The 60000 ms total and 1000 ms tick go to the countdown on the send view. Each
        // successful send makes a new timer, and the field keeps only the latest one for
        // onDestroy.
        mCdt = new CountDownTimerUtils(mTvSendCode, 60000, 1000);
        mCdt.start();
    }

    @Override
    protected void onDestroy() {
        // The field stays null until a code has been sent once; cancelling stops the countdown
        // from running after the screen is gone.
        if (mCdt != null) {
            mCdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onChangePhoneSuccess(String phone) {
        EventAction event = new EventAction(EventType.EDIT_INFORMATION_CALLBACK);
        // data1 is set to 8 and data2 to the number as submitted; these are the values that
        // receivers of this event read.
        event.data1 = 8;
        event.data2 = phone;
        EventBusManager.getInstance().post(event);
        finish();
    }
}
