/*
 * Shows two sections of the saved profile: academic standing and medical education background. A
 * missing saved profile is replaced by an empty UserInfo so the lookups below still run. Any null
 * or empty field is shown as the placeholder "无" rather than left blank.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

public class UserInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人介绍");
		addContentView(R.layout.activity_userinfo);
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfoFromFile();
		if (userInfo == null){
			userInfo = new UserInfo();
		}
		
		TextView tvAcademia = (TextView) findViewById(R.id.card_user_xueshu);
		TextView tvEducation = (TextView) findViewById(R.id.card_user_beijing);
		
		String academiaPlace = userInfo.getAcademiaPlace();
		if (!TextUtils.isEmpty(academiaPlace)){
			tvAcademia.setText(academiaPlace);
		}else {
			tvAcademia.setText("无");
		}
		
		String education = userInfo.getEducation();
		if (!TextUtils.isEmpty(education)){
			tvEducation.setText(education);
		}else{
			tvEducation.setText("无");
		}
	}
}
