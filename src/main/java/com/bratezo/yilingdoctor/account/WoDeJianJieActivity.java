/*
 * Menu of four profile sections. Each section opens JianJieEditActivity with three extras: a
 * screen title, a section type code and the section's current text under JianJieEditActivity.TAG.
 * The profile is read again on every tap, so the editor starts from the latest values.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

public class WoDeJianJieActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_wo_de_jian_jie);
		setTitle("我的简介");
		initView();
	}
	
	private void initView() {
		findViewById(R.id.jianjie_xueshu_huojiang).setOnClickListener(this);
		findViewById(R.id.jianjie_shanchang).setOnClickListener(this);
		findViewById(R.id.jianjie_xueshudiwei).setOnClickListener(this);
		findViewById(R.id.jianjie_yixuejiaoyubeijing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This reads UserInfoManager.getUserInfo() instead of the file-backed
		// getUserInfoFromFile() that the other screens use. A null result becomes an empty
		// profile, so the editor then gets null text.
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		if (userInfo == null){
			userInfo = new UserInfo();
		}
		Intent intent = new Intent(this, JianJieEditActivity.class);
		// Type codes per section: specialty "0", academic standing "1", research and awards "2",
		// education background "3".
		switch (v.getId()) {
		case R.id.jianjie_shanchang:
			intent.putExtra("title", "擅长");
			intent.putExtra("type", "0");
			intent.putExtra(JianJieEditActivity.TAG, userInfo.getGoodField());
			startActivity(intent);
			break;
		case R.id.jianjie_xueshu_huojiang:
			intent.putExtra("title", "学术研究成果/获奖介绍");
			intent.putExtra("type", "2");
			intent.putExtra(JianJieEditActivity.TAG, userInfo.getHarvest());
			startActivity(intent);
			break;
		case R.id.jianjie_xueshudiwei:
			intent.putExtra("title", "学术地位");
			intent.putExtra("type", "1");
			intent.putExtra(JianJieEditActivity.TAG, userInfo.getAcademiaPlace());
			startActivity(intent);
			break;
		case R.id.jianjie_yixuejiaoyubeijing:
			intent.putExtra("title", "医学教育背景");
			intent.putExtra("type", "3");
			intent.putExtra(JianJieEditActivity.TAG, userInfo.getEducation());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
