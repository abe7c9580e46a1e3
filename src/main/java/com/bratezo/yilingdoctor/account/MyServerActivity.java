/*
 * Service management screen that shows the status and price of four services and lets the doctor
 * turn on the cupping, scraping and moxibustion services. Each onResume reloads the user record
 * from the file and pushes status and price into four ServiceRightLayout widgets, then re-attaches
 * the open-button listeners. Tapping an open button asks for confirmation and then sends a request
 * with a price of "0". On success the local record is marked, saved to the file and the screen
 * redrawn from it. Tapping a row opens ConsultationActivity with the service type and a check
 * flag.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.account.entity.VerifyCodeResponse;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.manager.UserInfoManager;
import com.bratezo.yilingdoctor.view.ServiceRightLayout;

/**
 * 我的服务，包括图文、艾灸、拔罐、刮痧等
 */
public class MyServerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Service type codes. They are sent to the server by setMyService, passed to
     * ConsultationActivity as KEY_TYPE and used as switch labels, so each value must stay
     * distinct.
     */
    public static final String AIJIUSER = "4"; // 艾灸服务
    public static final String SHALIAOSER = "2"; // 刮痧服务
    public static final String GUANLIAOSER = "3"; // 拔罐服务
    public static final String VIDEOSER = "1"; // 视频
    public static final String TUWENSER = "0"; // 图文

    /**
     * The clickable rows. Each row is also handed to its ServiceRightLayout in initView.
     */
    private RelativeLayout tuwen;
    private RelativeLayout guanliao;
    private RelativeLayout aijiu;
    private RelativeLayout shaliao;
    private ServiceRightLayout tuwenLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务管理");
        addContentView(R.layout.activity_myserver);

        tuwen = (RelativeLayout) findViewById(R.id.server_layout1); // 图文
        tuwen.setOnClickListener(this);
        aijiu = (RelativeLayout) findViewById(R.id.server_layout2); // 艾灸服务
        aijiu.setOnClickListener(this);
        guanliao = (RelativeLayout) findViewById(R.id.server_layout3); // 拔罐服务
        guanliao.setOnClickListener(this);
        shaliao = (RelativeLayout) findViewById(R.id.server_layout4); // 刮痧服务
        shaliao.setOnClickListener(this);
        tuwenLayouts = (ServiceRightLayout) findViewById(R.id.server_tuwen_layout);
        aijiuLayouts = (ServiceRightLayout) findViewById(R.id.server_aijiu_layout);
        guanLiaoLayouts = (ServiceRightLayout) findViewById(R.id.server_guanliao_layout);
        shaLiaoLayouts = (ServiceRightLayout) findViewById(R.id.server_shaliao_layout);
    }

    /**
     * Declared after onCreate but assigned there, so initView and setOnclick can only run after
     * onCreate.
     */
    private ServiceRightLayout aijiuLayouts;
    private ServiceRightLayout guanLiaoLayouts;
    private ServiceRightLayout shaLiaoLayouts;

    @Override
    protected void onResume() {
        // Reloading on every resume shows any status or price change made while
        // ConsultationActivity was on top.
        super.onResume();
        initView();
    }

    private void initView() {
        // Reads the saved record. A missing one is replaced by an empty UserInfo so the getters
        // below still have an object to read from.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfoFromFile();
        if (userInfo == null)
            userInfo = new UserInfo();
        tuwenLayouts.setData(TUWENSER, userInfo.getTextServiceStatus(), userInfo.getTextServicePrice(), tuwen);
        aijiuLayouts.setData(VIDEOSER, userInfo.getMoxibustionStatus(), userInfo.getMoxibustionPrice(), aijiu);
        // An empty scraping or cupping price is shown as "0"; the text and moxibustion prices are
        // passed through unchanged.
        shaLiaoLayouts.setData(VIDEOSER, userInfo.getScrapingStatus(), TextUtils.isEmpty(userInfo.getScrapingPrice()) ? "0" : userInfo.getScrapingPrice(), shaliao);
        guanLiaoLayouts.setData(VIDEOSER, userInfo.getCuppingStatus(), TextUtils.isEmpty(userInfo.getCuppingPrice()) ? "0" : userInfo.getCuppingPrice(), guanliao);
        // Runs on every resume. setOnClickListener replaces the previous listener, so repeated
        // calls do not stack handlers.
        setOnclick();
    }

    /**
     * Confirmation before opening a service. Only the positive button calls setMyService with the
     * type chosen by the tapped open button.
     */
    private void showDialog(final String type) {
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setMsg("您确定要开通此项服务?");
        alertDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyService(type);
            }
        });
        alertDialog.setNegativeButton("", null);
        alertDialog.show();
    }

    /**
     * Sends the open request for the given type with a price of "0". The progress dialog is
     * created first so both callbacks can hand it to MyRequestCallBack.
     */
    private void setMyService(final String type) {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        AccountRequest.setServerPrice("", type, "0", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VerifyCodeResponse response = MyRequestCallBack.parseJSON(responseInfo, VerifyCodeResponse.class);
                // When MyRequestCallBack.onSuccess reports a failed response, the method returns
                // here and the local record is left as it was.
                if (!MyRequestCallBack.onSuccess(response, MyServerActivity.this, dialog))
                    return;
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null) userInfo = new UserInfo();
                // Only cupping, scraping and moxibustion get status "2". For VIDEOSER or TUWENSER
                // the record is saved unchanged and the screen is still redrawn.
                switch (type) {
                    case VIDEOSER:

                        break;
                    case TUWENSER:

                        break;
                    case GUANLIAOSER:
                        userInfo.setCuppingStatus("2");
                        break;
                    case SHALIAOSER:
                        userInfo.setScrapingStatus("2");
                        break;
                    case AIJIUSER:
                        userInfo.setMoxibustionStatus("2");
                        break;
                }
                // Saving must come before initView, because initView reads the record back from
                // the file rather than from memory.
                UserInfoManager.getInstance().saveUserInfoToFile(userInfo);
                dialog.dismiss();
                initView();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, MyServerActivity.this, dialog);
            }
        });
    }

    /**
     * Only three services get an open button; the text service has no listener here.
     */
    private void setOnclick() {
        aijiuLayouts.getKaiTong().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(AIJIUSER);
            }
        });

        shaLiaoLayouts.getKaiTong().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(SHALIAOSER);
            }
        });

        guanLiaoLayouts.getKaiTong().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(GUANLIAOSER);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A null record becomes an empty UserInfo, so a row tap still starts ConsultationActivity
        // with empty or "0" extras.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) userInfo = new UserInfo();
        Intent intent = new Intent(this, ConsultationActivity.class);
        switch (v.getId()) {
            case R.id.server_layout1: // 图文
                intent.putExtra(ConsultationActivity.KEY_TYPE, TUWENSER);
                // The text service passes its raw status. The other three pass the value mapped by
                // getChecks.
                intent.putExtra(ConsultationActivity.KEY_CHECK, userInfo.getTextServiceStatus());
                break;
            case R.id.server_layout2: // 艾灸服务
                intent.putExtra(ConsultationActivity.KEY_TYPE, AIJIUSER);
                intent.putExtra(ConsultationActivity.KEY_CHECK, getChecks(userInfo.getMoxibustionStatus()));
                break;
            case R.id.server_layout3: // 拔罐服务
                intent.putExtra(ConsultationActivity.KEY_TYPE, GUANLIAOSER);
                intent.putExtra(ConsultationActivity.KEY_CHECK, getChecks(userInfo.getCuppingStatus()));
                break;
            case R.id.server_layout4: // 刮痧服务
                intent.putExtra(ConsultationActivity.KEY_TYPE, SHALIAOSER);
                intent.putExtra(ConsultationActivity.KEY_CHECK, getChecks(userInfo.getScrapingStatus()));
                break;
        }
        startActivity(intent);
    }

    /**
     * Maps a stored status to the check flag: "5" gives "1", and anything else gives "0". For
     * example, "2" (the value setMyService stores), null and "" all give "0".
     */
    private String getChecks(String type) {
        if (TextUtils.isEmpty(type)) return "0";
        String check = "0";
        if (type.equals("5")) {
            check = "1";
        }
        return check;
    }
}
