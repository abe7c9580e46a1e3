/*
 * Login screen that signs the patient in and stores the account. initData clears the saved token,
 * user data and password, and initView logs out of IM while keeping the stored account name to
 * prefill the field. The login button checks the fields and calls LoginRequest, which reports back
 * through onLoginSuccess with the patient JSON. That JSON is saved with the account and password
 * before MainActivity starts and LOGIN_SUCCESS is posted on the event bus. Cancel goes to
 * MainActivity without signing in.
 */
package com.bratezo.patient.business.login;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.patient.business.forgetgetpwd.ForgetGetPwdActivity;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.business.register.RegisterActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.ui.dialog.AlertDialogBuilder;

public class LoginActivity extends BaseMvpActivity<LoginRequest> implements View.OnClickListener, LoginRequestListener {
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mTvCancle;
    private Button mBtnLogin;
    private TextView mTvForgetPwd;
    private TextView mTvRegister;

    /**
     * Intent extra key; when it is true, onAttachedToWindow shows a notice, which can't be
     * cancelled, that the account signed in on another device.
     */
    public static final String KEY_IS_REPLACED_BY_NEW_CONNECTION = "Replaced-by-new-connection";//是否在其他地方登陆

    @Override
    protected void getData() {

    }

    @Override
    protected void initData() {
        // Resets the session: the token and the stored user bean and password are blanked, while
        // the account number is kept so initView can prefill it.
        setToken("");
        UserManager.getInstance().setUserBean("");
        UserManager.getInstance().setPassword("");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mTvCancle = (TextView) findViewById(R.id.login_cancle);
        mEtUserName = (EditText) findViewById(R.id.login_userName);
        mEtPassword = (EditText) findViewById(R.id.login_password);
        mBtnLogin = (Button) findViewById(R.id.login_login);
        mTvForgetPwd = (TextView) findViewById(R.id.login_forgotPsd);
        mTvRegister = (TextView) findViewById(R.id.login_register);

        String username = UserManager.getInstance().getAccountNumber();
        if (!StringUtils.isNull(username)) {
            mEtUserName.setText(username);
        }
        mTvCancle.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);

        // Ends any IM session left over from an earlier login.
        IMController.getInstance().logout();
    }

    @Override
    protected LoginRequest getHttpRequest() {
        return new LoginRequest(mContext, this);
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }


    @Override
    public void onClick(View view) {
        // Cancel opens MainActivity and finishes this screen without signing in.
        if (view == mTvCancle) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (view == mBtnLogin) {
            login();
        } else if (view == mTvRegister) {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            startActivity(intent);
        } else if (view == mTvForgetPwd) {
            Intent intent = new Intent(mContext, ForgetGetPwdActivity.class);
            startActivity(intent);
        }
    }

    private void exit() {

        // 解析出桌面启动器的信息
        ActivityInfo ai = getPackageManager().resolveActivity(new Intent(
                Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0).activityInfo;

        // 根据桌面启动器的信息构建启动意图，回到桌面
        Intent realIntent = new Intent(Intent.ACTION_MAIN);
        realIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        realIntent.setComponent(new ComponentName(ai.packageName, ai.name));
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(realIntent);
        } catch (ActivityNotFoundException anfe) {
        } catch (SecurityException se) {
        }
    }


    private void login() {
        // Both values are trimmed, so a field holding only spaces counts as empty and is rejected
        // with a toast before any request is sent.
        String userName = mEtUserName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (StringUtils.isNull(userName)) {
            showToast("账号不能为空");
            return;
        }
        if (StringUtils.isNull(password)) {
            showToast("密码不能为空");
            return;
        }
        mHttpRequest.login(userName, password);

    }

    @Override
    public void onLoginSuccess(String solrjson) {
        UserManager.getInstance().setUserBean(solrjson);
        // The account and password saved here are read from the fields again and trimmed the same
        // way login() trims them.
        String username = mEtUserName.getText().toString().trim();
        String passWord = mEtPassword.getText().toString().trim();
        UserManager.getInstance().setAccountNumber(username);
        UserManager.getInstance().setPassword(passWord);

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // This screen does not finish itself here, and its own setEventBusListener ignores every
        // event, so LOGIN_SUCCESS is only for other listeners.
        EventBusManager.getInstance().post(EventType.LOGIN_SUCCESS);
    }

    /**
     * Stored under the logintoken key in the API settings; initData writes an empty string to it.
     */
    public static void setToken(String logintoken) {
        API.getInstance().getSetting().setSetting("logintoken", logintoken);
    }

    public static String getToken() {
        // Turns a missing value into an empty string, because TextUtils.isEmpty is true for null
        // as well as for an empty string.
        return TextUtils.isEmpty(API.getInstance().getSetting().getString("logintoken")) ? ""
                : API.getInstance().getSetting().getString("logintoken");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getIntent().getBooleanExtra(KEY_IS_REPLACED_BY_NEW_CONNECTION, false)) {
            new AlertDialogBuilder(this).setNeedCloseButton(false).setCancelable(false).setTitle("友情提示").setMessage("您的账号在其他设备上登录").setPositiveButton("确定", null).create().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super here, so the screen can't be left with the back key alone.
        // Confirming does not finish it either; it only posts LOGIN_SUCCESS on the event bus.
        if (!isFinishing()) {
            new AlertDialog(mContext)
                    .setTitle("温馨提示")
                    .setMsg("你确定退出吗")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBusManager.getInstance().post(EventType.LOGIN_SUCCESS);
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        }
    }
}
