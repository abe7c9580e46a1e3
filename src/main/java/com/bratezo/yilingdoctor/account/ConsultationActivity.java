/*
 * Lets the user switch one service on or off and set its price, then saves the choice to the
 * server and to the cached profile. The service type and the initial switch state come from the
 * launching Intent, or from saved state after recreation, and onSaveInstanceState writes them
 * back. The type selects the screen title and the description text. On save, an enabled service
 * must have a price; the request is sent, and on success the matching status and price fields in
 * the cached UserInfo are updated before the screen closes. A text watcher keeps the price to at
 * most two decimal places.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

public class ConsultationActivity extends BaseActivity {

    /**
     * Service type code. "0" is text consultation, "2" scraping, "3" cupping and "4" moxibustion;
     * "1" gets no title, no description and no cache update.
     */
    private String mType;
    private TextView mTvContent;
    private CheckBox checkBox;
    private EditText num_et;

    /**
     * These keys are used both for the Intent extras and for the saved-instance Bundle.
     */
    public static String KEY_TYPE = "consultationtype";
    public static String KEY_CHECK = "consultationcheck";
    /**
     * Switch state as passed in: "0" means off and any other value means on. It must be non-null,
     * because onCreate calls equals on it directly.
     */
    private String mIsCheck;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TYPE, mType);
        outState.putString(KEY_CHECK, mIsCheck);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh launch, so the values come from the Intent. After recreation
        // they come from the values stored in onSaveInstanceState.
        if (savedInstanceState == null) {
            mType = getIntent().getStringExtra(KEY_TYPE);
            mIsCheck = getIntent().getStringExtra(KEY_CHECK);
        } else {
            mType = savedInstanceState.getString(KEY_TYPE);
            mIsCheck = savedInstanceState.getString(KEY_CHECK);
        }

        addContentView(R.layout.activity_consultation);
        mTvContent = (TextView) findViewById(R.id.server_content);
        num_et = (EditText) findViewById(R.id.et_price);
        checkBox = (CheckBox) findViewById(R.id.search_switch);
        checkBox.setChecked(!mIsCheck.equals("0"));
        setDoubleTwo();

        if ("0".equals(mType)) {
            setTitle("图文咨询");
            mTvContent.setText("1、医生通过文字、图片、语音3种方式解答患者的咨询问题\n\n2、开始及结束服务需要医生点击操作");

        } else if ("4".equals(mType)) {
            setTitle("艾灸服务");
            mTvContent.setText("1、为患者提供线下艾灸预约服务\n\n2、服务完患者，需要医生及患者确认服务结束\n\n3、服务完成当日，患者需提供预约成功或订单详情作为凭证");

        } else if ("3".equals(mType)) {
            setTitle("罐疗服务");
            mTvContent.setText("1、为患者提供线下拔罐预约服务\n\n2、服务完患者，需要医生及患者确认服务结束\n\n3、服务完成当日，患者需提供预约成功或订单详情作为凭证");

        } else if ("2".equals(mType)) {
            setTitle("痧疗服务");
            mTvContent.setText("1、为患者提供线下刮痧预约服务\n\n2、服务完患者，需要医生及患者确认服务结束\n\n3、服务完成当日，患者需提供预约成功或订单详情作为凭证");
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price is required only when the service is switched on. Switching it off can
                // send an empty price.
                if (checkBox.isChecked() && TextUtils.isEmpty(num_et.getText().toString().trim())) {
                    CustomToast.makeText(ConsultationActivity.this, "请输入价格", 3500).show();
                    return;
                }
                setMyService();
            }
        });

    }

    private void setMyService() {
        // The server expects "1" for enabled and "2" for disabled. These differ from the status
        // codes written to the local cache below.
        String status = ((checkBox.isChecked()) ? "1" : "2");
        final String price = num_et.getText().toString();
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        AccountRequest.setServerPrice(price, mType, status, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VerifyCodeResponse response = MyRequestCallBack.parseJSON(responseInfo, VerifyCodeResponse.class);
                if (MyRequestCallBack.onSuccess(response, ConsultationActivity.this, dialog)) {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    // The offline services (types 2, 3 and 4) cache "5" for on and "4" for off,
                    // while text consultation caches "1" and "0".
                    String saveStatus = ((checkBox.isChecked()) ? "5" : "4");
                    // Switching on a String needs a non-null mType. Type "1" matches a case that
                    // changes nothing, yet the profile is still saved.
                    switch (mType) {
                    case "0":
                        if (checkBox.isChecked()) {
                            userInfo.setTextServiceStatus("1");
                        } else {
                            userInfo.setTextServiceStatus("0");
                        }
                        userInfo.setTextServicePrice(price);
                        break;
                    case "1":
                        break;
                    case "2":
                        userInfo.setScrapingStatus(saveStatus);
                        userInfo.setScrapingPrice(price);
                        break;
                    case "3":
                        userInfo.setCuppingStatus(saveStatus);
                        userInfo.setCuppingPrice(price);
                        break;
                    case "4":
                        userInfo.setMoxibustionStatus(saveStatus);
                        userInfo.setMoxibustionPrice(price);
                        break;
                    }
                    UserInfoManager.getInstance().saveUserInfoToFile(userInfo);
                    CustomToast.makeText(ConsultationActivity.this, "保存成功", 3500).show();
                    finish();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, ConsultationActivity.this, dialog);
            }
        });
    }

    /**
     * Limits the price text on each change. "12.345" is cut to "12.34" (index of the dot is 2, and
     * 6-1-2=3 digits exceeds 2). A lone "." becomes "0.". A leading zero followed by something
     * other than a dot, such as "05", is reset to "0". Each setText call fires this watcher again;
     * the second pass finds nothing left to change.
     */
    private void setDoubleTwo() {
        num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        num_et.setText(s);
                        num_et.setSelection(num_et.getText().length());
                    }
                }
                // substring(0) returns the whole trimmed text, so this matches only when the
                // entire field is a single dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    num_et.setText(s);
                    // Index 2 places the cursor after the "0." that was just written.
                    num_et.setSelection(2);
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        num_et.setText(s.subSequence(0, 1));
                        num_et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
