/*
 * Lets a logged-in user change their password. Tapping the confirm button reads the three input
 * fields and runs the checks in order: the old password is present, the old password matches the
 * one held by UserManager, the new password is present, and both new entries are equal. The first
 * check that fails shows a toast and stops. Only when all checks pass are both passwords handed to
 * ChangePwdRequest. Its success callback stores the new password and closes the screen.
 */
package com.bratezo.patient.business.changepwd;

import android.view.View;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;

/**
 * 重置密码
 */
public class ChangePwdActivity extends BaseMvpActivity<ChangePwdRequest>
        implements ChangePwdRequestListener {

    @Override
    protected void initView() {
        initTitle("修改密码");

        findViewById(R.id.changePwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwd();
            }
        });
    }

    /**
     * 重置密码
     */
    private void changePwd() {
        String oldPwd = ((EditText) findViewById(R.id.changePwd_oldPwd)).getText().toString();
        String newPwd = ((EditText) findViewById(R.id.changePwd_newPwd)).getText().toString();
        String newPwd2 = ((EditText) findViewById(R.id.changePwd_newPwd2)).getText().toString();
        if (StringUtils.isNull(oldPwd)) {
            showToast("请输入旧密码");
            return;
        }
        // The check uses the locally stored password, so a wrong old password is rejected without
        // any server call.
        if (!oldPwd.equals(UserManager.getInstance().getPassword())){
            showToast("旧密码输入错误");
            return;
        }
        if (StringUtils.isNull(newPwd)) {
            showToast("请输入新密码");
            return;
        }
        // The match is exact, so an empty confirmation with a non-empty new password is rejected
        // here.
        if (!newPwd.equals(newPwd2)) {
            showToast("新密码两次输入不一致");
            return;
        }
        mHttpRequest.changePwd(oldPwd, newPwd);
    }

    @Override
    public void onChangePwdSuccess(String newPwd) {
        // Storing the new password means a later change on this device compares the old-password
        // field against it.
        UserManager.getInstance().setPassword(newPwd);
        showToast("密码重置成功");
        finish();
    }

    @Override
    protected ChangePwdRequest getHttpRequest() {
        // This activity is the listener, so a successful server call comes back to
        // onChangePwdSuccess.
        return new ChangePwdRequest(mContext, this);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void setEventBusListener(EventAction action) {
    }
}
