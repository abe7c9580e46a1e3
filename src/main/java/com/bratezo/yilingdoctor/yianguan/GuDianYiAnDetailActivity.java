/*
 * Shows one classical case record passed in the launching intent: its case name fills both the
 * title view and the screen title, and its source and details are shown as HTML, each with a grey
 * bracketed label before black body text.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuDianEntity;

public class GuDianYiAnDetailActivity extends BaseActivity{
	
	public static final String TAG = "GuDianYiAnDetailActivity";
	private TextView chuchu,title,detail;
	private GuDianEntity.Data.ArrBean entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_gu_dian_yi_an_detail);
		// Reads the parcelable under TAG, the key GuDianYiAnFragment uses when starting this
		// screen; initView dereferences it at once, so the extra must be present.
		entity = getIntent().getParcelableExtra(TAG);
		initView();
	}
	
	private void initView(){
		chuchu = (TextView) findViewById(R.id.gudian_chuchu);
		title = (TextView) findViewById(R.id.gudian_title);
		detail = (TextView) findViewById(R.id.gudian_detail);
		title.setText(entity.getCaseName());
		setTitle(entity.getCaseName());
		// Colours are set with font tags, grey #9a9a9a for the label and black for the value, then
		// rendered by Html.fromHtml.
		String sourceStr1 = "<font color=\"#9a9a9a\">【出处】</font>"+"    <font color=\"#000000\">" + entity.getProvenance() + "</font>";
		String sourceStr2 = "<font color=\"#9a9a9a\">【医案详情】</font>"+"    <font color=\"#000000\">" + entity.getDetails() + "</font>";
		chuchu.setText(Html.fromHtml(sourceStr1));
		detail.setText(Html.fromHtml(sourceStr2));
	}
}
