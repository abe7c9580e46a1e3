/*
 * Lets the user pick a meridian for the start or end point of a length (走罐长度起/止) and hands back
 * the acupoint name chosen on the next screen. The meridian list is fetched from the server into a
 * list view. A tap opens the acupoint screen for that meridian's id with request code 203. When
 * that screen returns RESULT_OK, its "name" extra is passed straight back to this screen's caller
 * and this screen finishes. The start/end choice arrives as the KEY_TYPE extra, survives
 * recreation through onSaveInstanceState and only decides the title.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.GuaShaJingLuoAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 走罐长度起止的经络选择
 */
public class YiAnGuanAdd_GuanLiao_guashaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds the live instance from onCreate until onDestroy, so other code can reach the current
	 * screen statically.
	 */
	public static Activity activity;
	private ListView mListView;
	private GuaShaJingLuoAdapter mAdapter;
	private List<GuanLiaoJingluoEntity.Data.MeridianBean> mList;
	
	/**
	 * 类型："1" 为起，其余为止
	 */
	public static String KEY_TYPE = "type";
	/**
	 * Replaced in onCreate by the extra or the saved value, so it becomes null when neither has a
	 * "type" entry.
	 */
	private String mType = "0";
	
	
	@Override
	protected void onSaveInstanceState(Bundle saveBundle) {
		super.onSaveInstanceState(saveBundle);
		// Lets a recreated instance restore the start/end choice from the bundle instead of
		// reading the intent again.
		saveBundle.putString(KEY_TYPE, mType);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity =this;
		
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			mType = intent.getStringExtra(KEY_TYPE);
		} else {
			mType = savedInstanceState.getString(KEY_TYPE);
		}
		
		// Calling equals on the literal keeps a null mType from throwing; null or any value other
		// than "1" gives the end (止) title.
		if ("1".equals(mType)) {
			setTitle("走罐长度起");
		} else {
			setTitle("走罐长度止");
		}
		addContentView(R.layout.activity_change_message);
		
		
		initLv();
	}
	
	
	/**
	 * The adapter wraps mList itself, so the request callback only has to fill that same list and
	 * notify the adapter.
	 */
	private void initLv() {
		mListView = (ListView) findViewById(R.id.list_activity_list_view);
		mList = new ArrayList<GuanLiaoJingluoEntity.Data.MeridianBean>();
		mAdapter = new GuaShaJingLuoAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		getData();
	}
	
	private void getData() {
		final ProgressDialog mProgressDialog = ProgressDialog
				.getProgressDialog(this);
		
		YiAnGuanRequest.getMeridian(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				GuanLiaoJingluoEntity mEntity = new Gson().fromJson(
						response.result, GuanLiaoJingluoEntity.class);
				// The list is filled only when the shared success check returns true.
				if (MyRequestCallBack.onSuccess(mEntity,
						YiAnGuanAdd_GuanLiao_guashaActivity.this,
						mProgressDialog)) {

					mProgressDialog.dismiss();
					GuanLiaoJingluoEntity.Data arr = mEntity.getData();
					// A missing data object and an empty array show the same "no meridian" toast
					// and leave the list empty.
					if (arr == null) {
						CustomToast.makeText(
								YiAnGuanAdd_GuanLiao_guashaActivity.this,
								"没有可选经络", 3500).show(Gravity.CENTER, 0, 0);
						return;
					}
					
					if (arr.getArr() == null || arr.getArr().isEmpty()) {
						CustomToast.makeText(
								YiAnGuanAdd_GuanLiao_guashaActivity.this,
								"没有可选经络", 3500).show(Gravity.CENTER, 0, 0);
						return;
					}
					mList.addAll(arr.getArr());
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyRequestCallBack.onFailure(arg0, arg1,
						YiAnGuanAdd_GuanLiao_guashaActivity.this,
						mProgressDialog);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared only while the field still points at this instance, so a newer instance that
		// already overwrote it keeps its reference.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.class);
		// mList backs the adapter, so position indexes the tapped meridian directly; its id goes
		// under the acupoint screen's KEY_TYPE.
		intent.putExtra(YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.KEY_TYPE, mList.get(position).getId());
		startActivityForResult(intent, 203);
	}
	

	/**选中成功之后的名称*/
	String name;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any RESULT_OK result, whatever its request code, is
		// forwarded to the caller and ends this screen.
		if(resultCode==RESULT_OK)
		{
			name =data.getStringExtra("name");
			Intent intent =new Intent();
			intent.putExtra("name", name);
			setResult(RESULT_OK,intent);
			this.finish();
		}
	}
}
