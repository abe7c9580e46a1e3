/*
 * Shows a searchable, paged list of diagnosis or symptom entries and returns the one the user
 * picks. mType selects the list: onRefreshOrLoadMore sends each page request to jiBingData,
 * bingZhengData or xiyi, and all three hand their responses to success, which fills or extends the
 * list. Tapping an item either returns it to the caller at once (type "3") or first saves it to
 * the current record through setMedicalrecord_zhenduan and returns it only after the save
 * succeeds. mType comes from the launching intent or from saved state, and both the title and the
 * query depend on it.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.square.entity.BingZhengEntity;
import com.bratezo.yilingdoctor.square.request.MfgRequest;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

import java.util.List;

/*
 * 诊断/症候选择
 */
public class ZhenDuanActivity extends PullableListActivity<BingZhengEntity.Data.ArrBean> implements View.OnClickListener {
	public final static String TAG = "ZhenDuanActivity";

	/**
	 * Serves as the key for the caller's intent extra and for the saved instance state, so a
	 * caller must put the type under this same key.
	 */
	public static String KYE_TYPE = "type";
	// 病症查询
	private EditText search;
	private TextView title;

	/**
	 * The default "1" is always overwritten in onCreate by the intent extra or the saved value.
	 */
	private String mType = "1"; // 1 中医诊断 2 中医症候 3 西医症候

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeping mType in the bundle lets a recreated activity restore its type without reading
		// the intent again.
		outState.putString(KYE_TYPE, mType);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch takes the type from the intent, and a recreated activity takes it from
		// the saved bundle.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			mType = intent.getStringExtra(KYE_TYPE);
		} else {
			mType = savedInstanceState.getString(KYE_TYPE);
		}

		PullableListView listView = getPullableViewContainer().getPullableView();
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.TRANSPARENT);
		getContentView().hideHeadView();
		// 搜索栏
		View searchView = LayoutInflater.from(this).inflate(R.layout.activity_bing_zheng_search, getContentView(), false);
		setBodyBeforeView(searchView);
		findViewById(R.id.base_activity_head_back_btn).setOnClickListener(this);
		// The right button runs a refresh with the current search text; see onClick.
		findViewById(R.id.right_btn).setOnClickListener(this);
		findViewById(R.id.layout_zhengduan_title).setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.zhengduan_title);
		search = (EditText) findViewById(R.id.mfg_search);
		// Any type other than "1", "2" or "3" leaves the title as the layout sets it.
		if("1".equals(mType)){
			title.setText("中医诊断选择");
		}else if("2".equals(mType)){
			title.setText("中医症候选择");
		}else if("3".equals(mType)){
			title.setText("西医症候选择");
		}
	}

	/**
	 * Saves the chosen entry against the record id held in setting "yianid", sending mType along.
	 * On success it also stores the id under "zhenduanid" for type "1" or "zhenxingid" for type
	 * "2", returns the entry to the caller and closes. If the save fails, the screen stays open.
	 */
	private void setMedicalrecord_zhenduan(final String id, final String name) {
		// The same dialog goes to the MyRequestCallBack helpers, so both the success and the
		// failure path can close it.
		final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
		YiAnGuanRequest.setMedicalrecord_zhenduan(API.getInstance().getSetting().getString("yianid"), id, name, mType, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
				boolean b = MyRequestCallBack.onSuccess(responseEntity, ZhenDuanActivity.this, dialog);
				if (b) {
					CustomToast.makeImageAndText(ZhenDuanActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000L).show(Gravity.CENTER, 0, 0);
					// Only onItemClick calls this method, and it never does so for type "3", so
					// types "1" and "2" are the only cases here.
					if("1".equals(mType)){
						API.getInstance().getSetting().setSetting("zhenduanid", id);
					}else if("2".equals(mType)){
						API.getInstance().getSetting().setSetting("zhenxingid", id);
					}
					// 返回结果
					Intent data = new Intent();
					data.putExtra("id", id);
					data.putExtra("name", name);
					// The name is also sent as "symptomName", so a caller reading either key gets
					// a value. The type "3" path sends the item's own symptomName instead.
					data.putExtra("symptomName", name);
					setResult(RESULT_OK, data);
					finish();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s, ZhenDuanActivity.this, dialog);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		BingZhengEntity.Data.ArrBean data = getItem(position);
		if (data != null) {
			// Type "3" entries go back to the caller directly, with no server save and no setting
			// stored.
			if("3".equals(mType)){
				Intent intent = new Intent();
				intent.putExtra("id", data.getId());
				intent.putExtra("name", data.getName());
				intent.putExtra("symptomName", data.getSymptomName());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				setMedicalrecord_zhenduan(data.getId(), data.getName());
			}
		}
	}

	@Override
	public void onRefreshOrLoadMore(PullableViewContainer pullableViewContainer, Type type, int currentPage, int pageSize) {
		// A type that matches none of the three sends no request.
		if (mType.equals("1")) {
			jiBingData(pullableViewContainer, type, currentPage, pageSize);
		} else if (mType.equals("2")) {
			bingZhengData(pullableViewContainer, type, currentPage, pageSize);
		} else if (mType.equals("3")) {
			xiyi(pullableViewContainer, type, currentPage, pageSize);
		}

	}

	/**
	 * Western-medicine lookup. Unlike the other two queries, getWmillness takes the keyword first
	 * and pageSize before currentPage.
	 */
	private void xiyi(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int pageSize) {
		YiAnGuanRequest.getWmillness(search.getText().toString(), pageSize, currentPage, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				success(responseInfo, pullableViewContainer, type);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s, ZhenDuanActivity.this, pullableViewContainer, type);
			}
		});
	}

	private void jiBingData(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int pageSize) {
		// selectDictCmillness takes the page, the page size and then the keyword, the same order
		// as selectDictSymptom.
		MfgRequest.selectDictCmillness(currentPage, pageSize, search.getText().toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				success(responseInfo, pullableViewContainer, type);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s, ZhenDuanActivity.this, pullableViewContainer, type);
			}
		});
	}

	/**
	 * Shared by all three sources. Null data or an empty list ends the request with "暂无数据"; after
	 * a refresh the list is then empty. A refresh replaces the items and a load-more appends them.
	 */
	private void success(ResponseInfo<String> responseInfo, PullableViewContainer pullableViewContainer, Type type) {
		BingZhengEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, BingZhengEntity.class);
		// When the helper rejects the response it returns false, and nothing below runs.
		boolean valite = MyRequestCallBack.onSuccess(responseEntity, ZhenDuanActivity.this, pullableViewContainer, type);
		if (valite) {
			if (type == Type.REFRESH) {
				setItems(null);
			}
			BingZhengEntity.Data data = responseEntity.getData();
			if (data == null) {
				pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
				return;
			}
			List<BingZhengEntity.Data.ArrBean> list = data.getArr();
			if (list == null || list.isEmpty()) {
				pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
				return;
			}
			// The container is marked successful before the items change. For example, a load-more
			// of page 2 that returns 10 rows appends them to the 10 already shown, giving 20.
			pullableViewContainer.finishRequestSuccess(type);

			if (type == Type.REFRESH) {
				setItems(list);
			} else {
				addAll(list);
			}
		}
	}

	// 中医症候数据
	private void bingZhengData(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int pageSize) {
		// The search text is read when the request is made, so new typing has no effect until the
		// next refresh or load-more.
		MfgRequest.selectDictSymptom(currentPage, pageSize, search.getText().toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				success(responseInfo, pullableViewContainer, type);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s, ZhenDuanActivity.this, pullableViewContainer, type);
			}
		});
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		BingZhengEntity.Data.ArrBean data = getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.bingzheng_item, convertView, parent);
		// A null item leaves a reused row showing the name it had before.
		if (data != null) {
			TextView nameView = (TextView) holder.getWidgetView(R.id.sl_item_name);
			nameView.setText(data.getName());
		}
		return holder.getConvertView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_activity_head_back_btn:
			onBackPressed();
			break;
		case R.id.right_btn:
			// Reloads from page 1 with 10 rows per page, using whatever is in the search box, so
			// it works as the search action.
			onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
			break;
		}
	}

}
