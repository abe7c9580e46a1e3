/*
 * Base for every screen. onCreate locks portrait, sets the layout returned by setContentView(),
 * calls initData and then initView, and registers with EventBusManager; onDestroy unregisters.
 * Events reach onEventMainThread. INTENT_LOGIN opens LoginActivity and finishes without going
 * further. LOGIN_SUCCESS and PROGRESS_KILL finish the screen and are then passed, with every other
 * typed event, to the subclass's setEventBusListener. The class also wires the title bar, filters
 * toasts, offers a login check that shows a dialog, and forwards onResume and onPause to the Umeng
 * analytics agent.
 */
package com.bratezo.patient.framwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.List;

/**
 * 所有activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate before initData, so subclasses can use it from initData onward.
     */
    protected Activity mContext;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected TextView mTvTitle;
    protected TextView mTvMenu;
    protected ImageView mIvBack;
    protected ImageView mIvMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The layout is set before initData and initView, so both can find views.
        setContentView(setContentView());
        initData();
        initView();
        // Registers last, so events reach only a fully initialized screen.
        EventBusManager.getInstance().register(this);
    }

    /**
     * After recreation the fragment manager has already restored the tab fragment added under tag:
     * it joins the screen's fragments and is returned. Null when there is none.
     */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F findRestored(String tag, List<Fragment> fragments) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            fragments.add(fragment);
        }
        // Unchecked cast: if the stored fragment is not an F, a ClassCastException is thrown where
        // the caller assigns the result.
        return (F) fragment;
    }

    /**
     * The layout must contain title_back and title_content, or the calls on them throw. The two
     * menu views are only looked up here, so they may be null.
     */
    protected void initTitle(String title) {
        mIvBack = (ImageView) findViewById(R.id.title_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.title_content);
        mTvTitle.setText(title);
        mIvMenu = (ImageView) findViewById(R.id.title_iv_menu);
        mTvMenu = (TextView) findViewById(R.id.title_tv_menu);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    protected abstract int setContentView();

    protected abstract void initData();

    protected abstract void initView();

    public void onEventMainThread(EventAction event) {
        // Events with no type are ignored.
        if (event == null || event.type == null) return;

        if (event.type == EventType.INTENT_LOGIN) {    //跳转登录
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            // The early return keeps INTENT_LOGIN from reaching subclasses. LOGIN_SUCCESS and
            // PROGRESS_KILL still reach setEventBusListener after finish().
            return;
        } else if (event.type == EventType.LOGIN_SUCCESS) { // 登录成功
            this.finish();
        } else if (event.type == EventType.PROGRESS_KILL) {  // 账号 异常
            this.finish();
        }
        setEventBusListener(event);

    }

    protected abstract void setEventBusListener(EventAction event);

    protected void showToast(String msg) {
        // Nothing is shown on a finishing screen or for a message StringUtils.isNull rejects.
        if (this.isFinishing()) return;

        if (StringUtils.isNull(msg)) return;

        // Shown for 3500 ms.
        CustomToast.makeText(this, msg, 3500L).show();
    }

    /**
     * 判断用户是否已经登录，用户未登录时会弹出提示用户去登录
     */
    protected boolean isLogined() {
        // Returns the login state whether or not the dialog was shown.
        boolean isLogined = UserManager.getInstance().isLogined();
        if (!isLogined) {
            // 显示提示去登陆
            showGoLoginDialog();
        }
        return isLogined;
    }

    private void showGoLoginDialog() {
        new AlertDialog(mContext)
                .setTitle("该功能需要登录")
                .setMsg("是否去登录？")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens login on top of this screen without finishing it, unlike
                        // INTENT_LOGIN.
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                })
                .setNegativeButton("", null).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page-session hook, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
