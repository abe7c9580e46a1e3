/*
 * Shows the authentication screen, whose three rows open the personal info, basic info and
 * certificate screens. onCreate registers this activity as the click listener for those rows, and
 * onClick picks the target screen by the tapped row's view id.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;

/**
 * 我的认证
 */

public class MyAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /** 手机号码 **/
    private EditText myPhone;
    /**密码**/
    private EditText myPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的认证");
        // The layout must be added before the rows are looked up, or findViewById would find no
        // rows to attach the listener to.
        addContentView(R.layout.activity_myauthentication);
        findViewById(R.id.layout_jiben).setOnClickListener(this);
        findViewById(R.id.layout_zhengjian).setOnClickListener(this);
        findViewById(R.id.layout_geren).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Taps on any other view match no case and open nothing.
        switch (v.getId()){
            case R.id.layout_geren:
                startActivity(new Intent(this,UserInfoActivity.class));
                break;
            case R.id.layout_jiben:
                startActivity(new Intent(this,BasicInfoActivity.class));
                break;
            case R.id.layout_zhengjian:
                startActivity(new Intent(this,CardInfoActivity.class));
                break;
        }

    }
}
