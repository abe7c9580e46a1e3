/*
 * Opens a detail screen titled by the string extra keyed TAG+"1", and also reads the int extra
 * keyed TAG into index, which defaults to 0 when absent.
 */
package com.bratezo.yilingdoctor.myresource.activity;

import android.os.Bundle;

import com.bratezo.yilingdoctor.framework.ui.BaseActivity;

public class ResourceDetailActity extends BaseActivity {

	public static final String TAG = "ResourceDetailActity";
	
	private int index;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		index = getIntent().getIntExtra(TAG, 0);
		title = getIntent().getStringExtra(TAG+"1");
		
		setTitle(title);
	}
	
}
