/*
 * Shows the patient's follow-up forms in a paged pull-to-refresh list. onRefreshOrLoadMore fetches
 * one page through SuiFangDanRequest, then replaces the rows on refresh or appends them on
 * load-more, and reports to the container how the request ended. Tapping a row with status "0"
 * opens AddSuiFangActivity for a result and records the row index in pos. Any other row opens
 * SuiFangActivity. When that result comes back, onActivityResult writes the returned status into
 * the row at pos and redraws the list.
 */
package com.bratezo.patient.business.suifangdanlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.suifangdanlist.entity.SuiFagDanListEntity;
import com.bratezo.patient.business.suifangdanlist.entity.SuiFagDanListEntity.Data.ArrBean;
import com.bratezo.patient.business.suifangdanlist.request.SuiFangDanRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

/**
 * 我的随访
 * 
 */
public class SuiFangDanListActivity extends PullableListActivity<ArrBean> {

	/**
	 * Used as the request code when AddSuiFangActivity is started, and also as the result code
	 * that onActivityResult checks.
	 */
	public static final int ADDSUIFANG = 8;

	/**
	 * Index of the row last sent to AddSuiFangActivity. onItemClick must set it before starting
	 * that activity, because onActivityResult updates the row at this index.
	 */
	private int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的随访");
	}

	@Override
	public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> pullableViewContainer, final Type type, int pageNum, int pageSize) {

		SuiFangDanRequest.getSuiFangList(pageNum, pageSize, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SuiFagDanListEntity entity = MyRequestCallBack.parseJSON(responseInfo, SuiFagDanListEntity.class);
				// When the shared helper returns false, the page is not applied. The helper
				// already holds the container and type.
				if (!MyRequestCallBack.onSuccess(entity, SuiFangDanListActivity.this, pullableViewContainer, type)) {
					return;
				}

				SuiFagDanListEntity.Data data = entity.getData();

				if (data == null) {
					// A null data block and an empty list are handled alike: the request ends with
					// "暂无数据" as both messages, and rows already shown stay as they are.
					pullableViewContainer.finishRequestWithRefresh(type, false, "暂无数据", "暂无数据");
					return;
				}

				List<ArrBean> arr = data.getArr();
				if (arr == null || arr.isEmpty()) {
					pullableViewContainer.finishRequestWithRefresh(type, false, "暂无数据", "暂无数据");
					return;
				}
				// A refresh replaces every row, and a load-more appends to them. For example,
				// loading page 2 with 10 rows while 10 are shown leaves 20 rows.
				if (type == Type.REFRESH) {
					setItems(arr);
				} else {
					addAll(arr);
				}
				pullableViewContainer.finishRequestSuccess(type);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg, SuiFangDanListActivity.this, pullableViewContainer, type);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		ArrBean data = this.getItem(position);
		if (data != null) {
			// Status "0" is the state getView labels "未反馈" (no feedback yet). Only those rows open
			// the form for filling in.
			if (data.getStatus().equals("0")) {
				pos = position;
				Intent intent = new Intent(SuiFangDanListActivity.this, AddSuiFangActivity.class);
				intent.putExtra(AddSuiFangActivity.TAG, data.getId());
				startActivityForResult(intent, ADDSUIFANG);
			} else {
				Intent intent = new Intent(SuiFangDanListActivity.this, SuiFangActivity.class);
				intent.putExtra(SuiFangActivity.TAG, data.getId());
				startActivity(intent);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is compared here, not the request code. The "type" extra becomes the
		// row's new status, so any value other than "0" turns its label to "已反馈".
		if (resultCode == ADDSUIFANG) {
			String type = data.getStringExtra("type");
			getItem(pos).setStatus(type);
			getListAdapter().notifyDataSetChanged();
		}

	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		ArrBean data = this.getItem(position);
		// The helper reuses convertView when one is passed in, so every widget below is set again
		// on each call.
		ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.sui_fang_dan_list_item, convertView, parent);
		if (data != null) {
			ImageView image = viewHolder.getWidgetView(R.id.suifangdan_item_image);
			TextView name = viewHolder.getWidgetView(R.id.suifangdan_item_name);
			TextView type = viewHolder.getWidgetView(R.id.suifangdan_item_type);
			TextView keshi = viewHolder.getWidgetView(R.id.suifangdan_item_keshi);
			TextView zhiwei = viewHolder.getWidgetView(R.id.suifangdan_item_zhiwei);

			if (data.getStatus().equals("0")) {
				type.setText("未反馈");
				type.setTextColor(ContextCompat.getColor(this, R.color.orange));
			} else {
				type.setText("已反馈");
				type.setTextColor(ContextCompat.getColor(this, R.color.blue));
			}
			ImageLoadUtil.displayCircleImage(this, data.getPhotoUrl(), image, R.drawable.circle_icon, R.drawable.circle_icon);
			name.setText(data.getDoctorName());
			keshi.setText(data.getDepartment());
			// This view is filled with the form's creation time.
			zhiwei.setText(data.getCreateTime());

		}

		return viewHolder.getConvertView();
	}
}
