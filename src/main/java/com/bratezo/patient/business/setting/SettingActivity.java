/*
 * Settings screen whose five rows all go through one onClick switch on the view id. Two rows open
 * activities, one opens a web page, one shows a toast, and logout goes through the SettingRequest
 * returned by getHttpRequest. Once the server confirms logout, onLogOutSuccess signs out of
 * IMController and posts EventType.INTENT_LOGIN on the event bus. A failed logout runs neither
 * step and only shows SettingRequest's toast.
 */
package com.bratezo.patient.business.setting;

import android.content.Intent;
import android.view.View;

import com.bratezo.patient.R;
import com.bratezo.patient.business.changepwd.ChangePwdActivity;
import com.bratezo.patient.business.feedback.FeedbackActivity;
import com.bratezo.patient.business.imchat.IMController;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.global.web.WebActivity;

public class SettingActivity extends BaseMvpActivity<SettingRequest> implements SettingRequestListener, View.OnClickListener {
    @Override
    protected int setContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        initTitle("设置");
        // Every row uses this activity as its listener, so any id registered here needs a matching
        // case in onClick, or its click does nothing.
        findViewById(R.id.setting_changePwd).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_aboutOur).setOnClickListener(this);
        findViewById(R.id.setting_lianxikefu).setOnClickListener(this);
        findViewById(R.id.setting_logOut).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_changePwd:
                //修改密码
                startActivity(new Intent(mContext, ChangePwdActivity.class));
                break;
            case R.id.setting_feedback:
                //意见反馈
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.setting_aboutOur:
                //关于我们
                WebActivity.startActivity(mContext, "关于我们", ApiConstant.URL_H5_ABOUT_US);
                break;
            case R.id.setting_lianxikefu:
                //联系客服
                showToast("待定");
                break;
            case R.id.setting_logOut:
                //退出登陆
                mHttpRequest.logOut();
                break;
        }
    }

    @Override
    public void onLogOutSuccess() {
        // The IM session is logged out before the login event is posted.
        IMController.getInstance().logout();
        EventBusManager.getInstance().post(EventType.INTENT_LOGIN);
    }

    /**
     * Returns a new SettingRequest with this activity as its listener, which is the path by which
     * onLogOutSuccess gets called.
     */
    @Override
    protected SettingRequest getHttpRequest() {
        return new SettingRequest(mContext, this);
    }

    @Override
    protected void setEventBusListener(EventAction eventAction) {

    }

}
