/*
 * Shows the acupoints of one meridian in a grid and returns the tapped one's name. The meridian id
 * arrives as the KEY_TYPE extra, or from saved state after recreation. It is sent with
 * getAcupoint, and the parsed reply fills the list that XueWeiAdapter already wraps. Tapping a
 * cell sets RESULT_OK with the acupoint name under "name" and finishes; the meridian screen relays
 * that name to its own caller.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.XueWeiAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoXueWeiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 走罐长度起止的穴位选择
 */
public class YiAnGuanAdd_GuanLiao_guasha_xueweiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView mListView;
	private XueWeiAdapter mAdapter;
	private List<GuanLiaoXueWeiEntity.Data.MeridianBean> mList;
	
	/**
	 * 所选经络的 id
	 */
	public static String KEY_TYPE = "type";
	/**
	 * Holds the meridian id that selects which acupoints the server returns, not a start/end flag.
	 */
	private String mType = "0";
	@Override
	protected void onSaveInstanceState(Bundle saveBundle) {
		super.onSaveInstanceState(saveBundle);
		// Keeps the meridian id so a recreated screen requests the same acupoints.
		saveBundle.putString(KEY_TYPE, mType);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			mType = intent.getStringExtra(KEY_TYPE);
		} else {
			mType = savedInstanceState.getString(KEY_TYPE);
		}
		setTitle("穴位");
		addContentView(R.layout.activity_gridview);
		
		
		initLv();
	}
	
	
	private void initLv() {
		mListView = (GridView) findViewById(R.id.grid_xuewei);
		mList = new ArrayList<GuanLiaoXueWeiEntity.Data.MeridianBean>();
		mAdapter = new XueWeiAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		getData();
	}
	
	
	private void getData() {
		final ProgressDialog mProgressDialog = ProgressDialog
				.getProgressDialog(this);
		
		// The request depends on mType, so onCreate must set it before initLv runs.
		YiAnGuanRequest.getAcupoint(mType, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				GuanLiaoXueWeiEntity mEntity = new Gson().fromJson(
						response.result, GuanLiaoXueWeiEntity.class);
				// The grid is filled only when the shared success check accepts the parsed entity.
				if (MyRequestCallBack.onSuccess(mEntity,
						YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.this,
						mProgressDialog)) {

					mProgressDialog.dismiss();
					GuanLiaoXueWeiEntity.Data arr = mEntity.getData();
					// Without a data object the grid stays empty and only a toast is shown.
					if (arr == null) {
						CustomToast.makeText(
								YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.this,
								"获取穴位穴位", 3500).show(Gravity.CENTER, 0, 0);
						return;
					}
					
					// A null or empty acupoint array shows its own toast and likewise leaves the
					// grid empty.
					if (arr.getArr() == null || arr.getArr().isEmpty()) {
						CustomToast.makeText(
								YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.this,
								"没有可选穴位", 3500).show(Gravity.CENTER, 0, 0);
						return;
					}
					// The list is appended in place, so the adapter sees the new items after the
					// notify call.
					mList.addAll(arr.getArr());
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyRequestCallBack.onFailure(arg0, arg1,
						YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.this,
						mProgressDialog);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent =new Intent();
		// The name, not the id, is what travels back; the meridian screen reads it under the same
		// "name" key.
		intent.putExtra("name", mList.get(position).getAcupointName());
		setResult(RESULT_OK,intent);
		this.finish();
	}

}
