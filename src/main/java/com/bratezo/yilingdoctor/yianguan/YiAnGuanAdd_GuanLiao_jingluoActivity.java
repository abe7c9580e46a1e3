/*
 * Edits a list of meridian entries (JingluoBean). It starts from any list passed as "beans" and
 * adds entries that the add screen returns under request code 202. An entry edited on that screen
 * under code 203 replaces the tapped one. The "type" extra is forwarded unchanged to the add
 * screen. The save button returns the whole list as "content" with RESULT_OK; the back button asks
 * for confirmation whenever the list holds entries, because leaving drops it.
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

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.GuanLiaoJingluoAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 灌疗的经络选择
 */
public class YiAnGuanAdd_GuanLiao_jingluoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GuanLiaoJingluoAdapter mAddAdapter;
	private ListView mChufang_listView;

	private ArrayList<JingluoBean> mDataList;
	/**
	 * 点击的item的position
	 */
	private int mSelectPostion;
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("经络选择");
		addContentView(R.layout.acitvity_yianguan_chufang);

		getContentView().setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no entries there is nothing to lose, so the screen closes without the
				// confirmation dialog.
				if (mDataList == null || mDataList.size() == 0) {
					finish();
					return;
				}
				AlertDialog dialog = new AlertDialog(
						YiAnGuanAdd_GuanLiao_jingluoActivity.this);
				dialog.setTitle("提示");
				dialog.setMsg("退出后您将不保存本次记录,确定退出??");
				dialog.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});
				dialog.setNegativeButton("", null);
				dialog.show();
			}
		});
		getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving an empty list is refused with a toast, so a returned "content" list
				// always has at least one entry.
				if (mDataList.size() == 0) {
					CustomToast.makeText(
							YiAnGuanAdd_GuanLiao_jingluoActivity.this,
							"请添加经络", 3500).show();
					return;
				}

				Intent intent = new Intent();
				// mDataList is an ArrayList of Parcelable beans, which lets the whole list go back
				// in a single extra.
				intent.putParcelableArrayListExtra("content", mDataList);
				setResult(RESULT_OK, intent);
				finish();
			}
		}) {
			@Override
			public ImageButton getView(RelativeLayout parent) {
				ImageButton ib = super.getView(parent);
				ib.setImageResource(R.drawable.bg_null_save);
				return ib;
			};
		});
		// Read once and passed on for both adding and editing; this screen never interprets it.
		mType = getIntent().getStringExtra("type");

		findViewById(R.id.btn_add).setOnClickListener(this);

		mChufang_listView = (ListView) findViewById(R.id.chufanglist);
		mChufang_listView.setOnItemClickListener(this);
		mDataList = new ArrayList<JingluoBean>();

		List<JingluoBean> beans = getIntent().getParcelableArrayListExtra(
				"beans");
		// Entries passed by the caller are copied into mDataList, so later edits change this list
		// rather than the caller's.
		if (beans != null && beans.size() > 0) {
			mDataList.addAll(beans);
		}
		mAddAdapter = new GuanLiaoJingluoAdapter(mDataList);
		mChufang_listView.setAdapter(mAddAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				YiAnGuanAdd_GuanLiao_jingluo_addActivity.class);
		intent.putExtra("bean", mDataList.get(position));
		intent.putExtra("type", mType);
		// Saved before the add screen opens so the 203 result knows which entry it replaces.
		mSelectPostion = position;
		startActivityForResult(intent, 203);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 202 comes from the add button and appends the returned bean.
			if (requestCode == 202) {
				JingluoBean bean = data.getParcelableExtra("bean");
				mDataList.add(bean);
				mAddAdapter.notifyDataSetChanged();
			} else if (requestCode == 203) {
				JingluoBean bean = data.getParcelableExtra("bean");
				// The edited bean is appended rather than put back in place, so for [A, B, C] with
				// B edited the list becomes [A, C, B'].
				mDataList.remove(mSelectPostion);
				mDataList.add(bean);
				mAddAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Opening the add screen without a "bean" extra marks it as a new entry, and its result
		// comes back under 202.
		if (v.getId() == R.id.btn_add) {
			Intent intent = new Intent(this,
					YiAnGuanAdd_GuanLiao_jingluo_addActivity.class);
			intent.putExtra("type", mType);
			startActivityForResult(intent, 202);
		}
	}

}
