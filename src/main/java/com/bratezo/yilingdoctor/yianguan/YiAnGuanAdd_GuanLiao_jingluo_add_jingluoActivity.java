/*
 * Loads the list of meridians through YiAnGuanRequest.getMeridian, lets the user check one row,
 * and returns that item as the "content" Parcelable with RESULT_OK. The "id" extra, which
 * onSaveInstanceState keeps when the activity is recreated, marks the row that starts out checked
 * once the data arrives. mSelectPostion tracks the checked index, and the save button will not
 * finish while it is -1.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.GuaoLiaoAddJingluoAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医案管理 添加 经络 选择经络
 */
public class YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private GuaoLiaoAddJingluoAdapter mAdapter;
	private List<GuanLiaoJingluoEntity.Data.MeridianBean> mList;
	/**
	 * Index in mList of the checked meridian, or -1 while none is checked; it is set by the id
	 * match after loading or by a tap.
	 */
	private int mSelectPostion = -1;
	private String mId;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", mId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a first start the id comes from the intent; after recreation it comes from the saved
		// state, because onSaveInstanceState stored it.
		if (savedInstanceState == null) {
			mId = getIntent().getStringExtra("id");
		} else {
			mId = savedInstanceState.getString("id");
		}
		setTitle("添加经络");
		addContentView(R.layout.activity_change_message);
		getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectPostion == -1) {
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.this, "请先选择经络", 1000).show();
					return;
				}
				Intent intent = new Intent();
				// The caller reads this "content" extra as a MeridianBean and takes its id and
				// name from it.
				intent.putExtra("content", (Parcelable) mList.get(mSelectPostion));
				setResult(RESULT_OK, intent);
				finish();
			}
		}) {
			@Override
			public ImageButton getView(RelativeLayout rlRight) {
				ImageButton rightView = super.getView(rlRight);
				rightView.setImageResource(R.drawable.bg_null_save);
				return rightView;
			}
		});
		initLv();
	}

	private void initLv() {
		mListView = (ListView) findViewById(R.id.list_activity_list_view);
		// The adapter shares this list, so adding items to it and calling notifyDataSetChanged is
		// enough to refresh the rows.
		mList = new ArrayList<GuanLiaoJingluoEntity.Data.MeridianBean>();
		mAdapter = new GuaoLiaoAddJingluoAdapter(mList, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
		YiAnGuanRequest.getMeridian(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GuanLiaoJingluoEntity entity = new Gson().fromJson(responseInfo.result, GuanLiaoJingluoEntity.class);
				// When MyRequestCallBack.onSuccess returns false, the code here neither dismisses
				// the dialog nor fills the list.
				if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.this, progressDialog)) {
					progressDialog.dismiss();
					GuanLiaoJingluoEntity.Data data = entity.getData();
					// With no data or an empty array the list stays empty, so mSelectPostion stays
					// -1 and saving keeps showing the toast.
					if (data == null) {
						CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.this, "没有可选经络", 3500).show(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
						return;
					}
					if (data.getArr() == null || data.getArr().isEmpty()) {
						CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.this, "没有可选经络", 3500).show(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
						return;
					}
					mList.addAll(data.getArr());
					// Every item whose id equals mId is checked, and the last match becomes the
					// selection; a null mId matches nothing.
					for (int i = 0; i < mList.size(); i++) {
						// The item with the incoming id is checked and counts as the selection.
						if (mList.get(i).getId().equals(mId)) {
							mList.get(i).setChecked(true);
							mSelectPostion = i;
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg, YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.this, progressDialog);
			}
		});
	}

	/**
	 * Only calls super, because this screen opens no other activity for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores a position outside the list, for example a tap that arrives before the list is
		// filled.
		if (mList == null || mList.size() <= position) {
			return;
		}
		// Unchecking every row before checking the tapped one keeps at most one row checked.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setChecked(false);
		}
		mList.get(position).setChecked(true);
		mAdapter.notifyDataSetChanged();
		mSelectPostion = position;
	}
}
