/*
 * Registration screen: collects name, account, phone, SMS code, password twice, sex and birthday,
 * checks them locally and hands them to RegisterRequest, which runs the server calls and reports
 * back through RegisterRequestListener. initView binds the widgets, filters the account field as
 * it is typed and wires the click and selection listeners through setListener. Tapping the
 * send-code label asks for a code, and a successful send starts a 60-second countdown that
 * disables the label and shows the seconds left. Sex is tracked in mSex from the radio group, and
 * a date dialog fills in the birthday text. A successful registration closes the screen.
 */
package com.bratezo.patient.business.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.global.web.XieYiWebActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseMvpActivity<RegisterRequest> implements RegisterRequestListener {

    private EditText mEtUserName;
    private EditText mEtAccountNum;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private EditText mEtPwd;
    private EditText mEtOkPwd;
    private RadioGroup mRgSex;
    private TextView mTvBirthday;
    private CheckBox mCbOkXieyi;
    private TextView mTvXieyi;
    private Button mBtnRegister;

    /**
     * Sent with the request as it stands; it stays "男" unless the radio group reports the female
     * button, since nothing else sets it.
     */
    private String mSex = "男";

    /**
     * Only one countdown is kept: it is replaced on each successful code send and cancelled in
     * onDestroy.
     */
    private MyCountDownTimer mCountDownTimer;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        initTitle("注册");

        mEtUserName = (EditText) findViewById(R.id.register_userName);
        mEtAccountNum = (EditText) findViewById(R.id.register_accountNum);
        mEtPhone = (EditText) findViewById(R.id.register_phone);
        mEtCode = (EditText) findViewById(R.id.register_code);
        mTvSendCode = (TextView) findViewById(R.id.register_sendCode);
        mEtPwd = (EditText) findViewById(R.id.register_pwd);
        mEtOkPwd = (EditText) findViewById(R.id.register_okPwd);
        mRgSex = (RadioGroup) findViewById(R.id.register_sex);
        mTvBirthday = (TextView) findViewById(R.id.register_birthday);
        mCbOkXieyi = (CheckBox) findViewById(R.id.register_okXieyi);
        mTvXieyi = (TextView) findViewById(R.id.register_xieyi);
        mBtnRegister = (Button) findViewById(R.id.register_register);


        mEtAccountNum.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the full text with its filtered form and rewrites the field only when
                // something was removed, e.g. "ab_1" becomes "ab1" and the toast is shown.
                String str = mEtAccountNum.getText().toString();
                String str2 = stringFilter(str.toString());
                if (!str.equals(str2)) {
                    // setText fires onTextChanged again, but the second pass finds nothing to
                    // strip, so the rewrite does not repeat endlessly.
                    mEtAccountNum.setText(str2);
                    // Puts the cursor after the kept characters so typing continues at the end of
                    // the field.
                    mEtAccountNum.setSelection(str2.length());
                    CustomToast.makeText(RegisterActivity.this, "账号必须为6-20位字母或数字！", 3500).show();
                }

            }
        });
        setListener();
    }

    /**
     * Removes every character that is not an ASCII letter or digit, so "ab c-12" returns "abc12";
     * the length is not checked here.
     */
    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void getData() {

    }

    private void setListener() {
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any ID other than the two sex buttons leaves mSex unchanged.
                switch (checkedId) {
                    case R.id.register_male:
                        mSex = "男";
                        break;
                    case R.id.register_female:
                        mSex = "女";
                        break;
                }
            }
        });
        mTvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBirghday();
            }
        });
        mTvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, XieYiWebActivity.class));
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void getBirghday() {
        new DateSelectDialog(this, "请选择日期", -1, new DateSelectDialog.OnResult() {
            @Override
            public void onResult(int year, int month, int day) {
                // Pads a one-digit month or day with a leading zero so the text reads year-MM-dd,
                // e.g. 1990, 3, 7 gives "1990-03-07"; the values are used exactly as the dialog
                // hands them over.
                String resultMonth = month + "";
                String resultDay = day + "";
                if (month < 10) {
                    resultMonth = "0" + month;
                }
                if (day < 10) {
                    resultDay = "0" + day;
                }
                mTvBirthday.setText(year + "-" + resultMonth + "-" + resultDay);
            }
        }).show();
    }

    /**
     * Checks the fields in screen order and stops at the first problem with a toast, so at most
     * one message appears per tap; the server chain starts only when every check passes.
     */
    private void register() {
        String userName = mEtUserName.getText().toString();
        if (StringUtils.isNull(userName)) {
            showToast("请输入姓名");
            return;
        }
        String accountNum = mEtAccountNum.getText().toString();
        if (StringUtils.isNull(accountNum)) {
            showToast("请输入账号");
            return;
        }
        String phone = mEtPhone.getText().toString();
        if (StringUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }
        String code = mEtCode.getText().toString();
        if (StringUtils.isNull(code)) {
            showToast("请输入验证码");
            return;
        }
        String password = mEtPwd.getText().toString();
        if (StringUtils.isNull(password)) {
            showToast("请输入密码");
            return;
        }
        String confirmPwd = mEtOkPwd.getText().toString();
        // Runs after the password is known to be non-empty, so an empty confirmation fails here as
        // a mismatch rather than as a missing field.
        if (!confirmPwd.equals(password)) {
            showToast("两次密码不一致,请重新输入");
            return;
        }
        // The birthday is taken from the label text that the date dialog writes, not from a
        // separate field.
        String birthday = mTvBirthday.getText().toString();
        if (StringUtils.isNull(birthday)) {
            showToast("请填写出生日期");
            return;
        }
        boolean yiyuanxieyi = mCbOkXieyi.isChecked();
        if (!yiyuanxieyi) {
            showToast("请阅读并同意《移动医疗医院用户协议》");
            return;
        }
        // Starts the server chain with the login-name check; sex needs no check because mSex
        // always holds a value.
        mHttpRequest.checkLoginName(userName, accountNum, phone, code, password, mSex, birthday);
    }

    private void sendCode() {
        // Only requires a non-empty phone number before asking RegisterRequest to check it and
        // send a code.
        String phone = mEtPhone.getText().toString();
        if (StringUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }
        mHttpRequest.checkPhone(phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEventBusListener(EventAction event) {
    }

    @Override
    protected RegisterRequest getHttpRequest() {
        // Passes this activity as the listener so the request can call back
        // onGetVerificationSuccess and onRegisterSuccess.
        return new RegisterRequest(mContext, this);
    }

    @Override
    public void onGetVerificationSuccess(String tailNumber) {
        // Cancelling the previous timer first stops two countdowns from writing to the same label
        // when another code is requested.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs for 60,000 ms in total, with one tick every 1,000 ms.
        mCountDownTimer = new MyCountDownTimer(60000, 1000);
        mCountDownTimer.start();
        showToast("验证码将发送到您尾号是" + tailNumber + "的手机上");
    }

    @Override
    public void onRegisterSuccess() {
        showToast("注册成功，请登录");
        // Closes this screen after the toast, returning to whichever screen opened it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks against the views of a destroyed screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42,700 ms left shows "42s"; the label is
            // made unclickable again on every tick.
            mTvSendCode.setClickable(false);
            mTvSendCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label text and makes it tappable again so a new code can be requested.
            mTvSendCode.setText("获取验证码");
            mTvSendCode.setClickable(true);
        }

    }

}
