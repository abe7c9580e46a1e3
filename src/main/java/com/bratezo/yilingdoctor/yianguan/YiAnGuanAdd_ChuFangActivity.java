/*
 * Shows the prescriptions of one case record, whose id is read from the "yianid" setting, and
 * returns their names to the caller. onCreate loads the existing list from the server into
 * mDataList. mDataList is the list that backs the adapter. Rows are added through a child activity
 * (request 202) or edited through it (request 203), and the clicked index passes from onItemClick
 * to onActivityResult in mSelectPostion. The title-bar save button returns the joined names as the
 * "content" extra. The title-bar back button either finishes at once or, after confirmation,
 * deletes the record's prescriptions on the server before finishing.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.ChuFangAddAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.AddPrescriptEntity;
import com.bratezo.yilingdoctor.yianguan.utils.entity.ChuFangBean;

import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_ChuFangActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mChufang_listView;
	private ChuFangAddAdapter mAddAdapter;
	/**
	 * The same instance is handed to the adapter, so every change must be made on this list and
	 * followed by notifyDataSetChanged; replacing the list would detach it from the view.
	 */
	private List<ChuFangBean> mDataList;
	/**
	 * Set when a row is clicked, before the edit screen opens, and read when that screen returns
	 * with request code 203.
	 */
	private int mSelectPostion;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("方剂列表");
		addContentView(R.layout.acitvity_yianguan_chufang);
		getContentView().setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有内容,直接退出,不做提示,有内容,提示用户退出后将不保存
				if (mDataList == null || mDataList.size() == 0) {
					// 没有内容,退出
					finish();
				} else {
					// Confirming does not close the screen directly: deleteAll removes the
					// prescriptions on the server and finishes only if that call succeeds.
					AlertDialog dialog = new AlertDialog(YiAnGuanAdd_ChuFangActivity.this);
					dialog.setTitle("提示");
					dialog.setMsg("退出后您将不保存本次记录,确定退出??");
					dialog.setPositiveButton("", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteAll();
						}
					});
					dialog.setNegativeButton("", null);
					dialog.show();
				}
			}
		});
		getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有内容,提示用户
				// 有内容,返回
				if (mDataList == null || mDataList.size() == 0) {
					CustomToast.makeText(YiAnGuanAdd_ChuFangActivity.this, "请先添加处方", 1000L).show();
					return;
				}
				// 拼接字符串,返回
				String content = "";
				// Builds a comma-separated list with no trailing comma: names A, B and C give
				// "A,B,C", and a single name A gives "A".
				for (int i = 0; i < mDataList.size(); i++) {
					if (i == mDataList.size() - 1) {
						content += mDataList.get(i).getPrescriptName();
					} else {
						content += mDataList.get(i).getPrescriptName() + ",";
					}
				}

				Intent intent = new Intent();
				intent.putExtra("content", content);
				setResult(RESULT_OK, intent);
				finish();
			}
		}) {
			@Override
			public ImageButton getView(RelativeLayout rootView) {
				ImageButton rightViewImageBtn = super.getView(rootView);
				rightViewImageBtn.setImageResource(R.drawable.bg_null_save);
				return rightViewImageBtn;
			};
		});

		findViewById(R.id.btn_add).setOnClickListener(this);
		mChufang_listView = (ListView) findViewById(R.id.chufanglist);
		mChufang_listView.setOnItemClickListener(this);

		// The list exists before getAddprescript starts, so the asynchronous callback always has a
		// list to append to.
		mDataList = new ArrayList<ChuFangBean>();
		mAddAdapter = new ChuFangAddAdapter(mDataList);
		mChufang_listView.setAdapter(mAddAdapter);

		getAddprescript();
	}

	private void deleteAll() {
		final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
		// The delete call uses the same settings key as the initial load, so it targets the record
		// whose prescriptions were shown.
		String recipeId = API.getInstance().getSetting().getString("yianid");
		YiAnGuanRequest.getDeleteprescript(recipeId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
				// If the server reports an error, the activity stays open and MyRequestCallBack
				// handles the feedback.
				if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_ChuFangActivity.this, progressDialog)) {
					finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg, YiAnGuanAdd_ChuFangActivity.this, progressDialog);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, YiAnGuanAdd_ChuFang_AddActivity.class);
		// The edit screen receives the clicked bean and is expected to return the changed bean
		// under the same "bean" key.
		intent.putExtra("bean", mDataList.get(position));
		mSelectPostion = position;
		startActivityForResult(intent, 203);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the list unchanged, whichever request code it had.
		if(resultCode != RESULT_OK){
			return;
		}
		if(requestCode == 202){
			ChuFangBean chuFangBean = data.getParcelableExtra("bean");
			mDataList.add(chuFangBean);
			mAddAdapter.notifyDataSetChanged();
		}else if(requestCode == 203){
			ChuFangBean chuFangBean = data.getParcelableExtra("bean");
			// The old entry is removed and the edited one is appended, so an edited row moves to
			// the end. For example, editing index 0 of [A, B, C] gives [B, C, A'].
			mDataList.remove(mSelectPostion);
			mDataList.add(chuFangBean);
			mAddAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			// Request code 202 marks a new prescription; onActivityResult appends the result to
			// the list.
			startActivityForResult(new Intent(this, YiAnGuanAdd_ChuFang_AddActivity.class), 202);
		}
	}

	private void getAddprescript() {
		// 医案处方
		final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
		String recipeId = API.getInstance().getSetting().getString("yianid");
		YiAnGuanRequest.getAddprescript(recipeId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				AddPrescriptEntity entity = MyRequestCallBack.parseJSON(responseInfo, AddPrescriptEntity.class);
				if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_ChuFangActivity.this, progressDialog)) {
					AddPrescriptEntity.Data mData = entity.getData();
					// A missing data object or an empty array leaves the list empty. The progress
					// dialog has already been dismissed by this point.
					if (mData == null) {
						return;
					}
					if (mData.getArr() == null || mData.getArr().isEmpty()) {
						return;
					}
					// Server results are appended rather than replacing the list, so rows added
					// before the response arrives are kept.
					mDataList.addAll(mData.getArr());
					mAddAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg, YiAnGuanAdd_ChuFangActivity.this, progressDialog);
			}
		});
	}
}
