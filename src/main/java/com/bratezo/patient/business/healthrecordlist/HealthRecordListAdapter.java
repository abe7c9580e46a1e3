/*
 * Binds health record summaries to list rows, reusing each row's views through a tagged holder.
 * Each row's look follows two flags on its bean: isDelete switches the background and shows the
 * check mark, and isSelect picks the checked or empty mark, both set by the owning fragment before
 * it calls notifyDataSetChanged.
 */
package com.bratezo.patient.business.healthrecordlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class HealthRecordListAdapter extends YLBaseAdapter<HealthRecordListBean> {

	public HealthRecordListAdapter(List<HealthRecordListBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_health_record_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthRecordListBean bean = mList.get(position);
		if (bean.isDelete()) {
			holder.viewContainer.setBackgroundResource(R.drawable.shape_bg_e3e1dd_line_blue_corner_6);
			holder.ivSelect.setVisibility(View.VISIBLE);
		} else {
			holder.viewContainer.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
			holder.ivSelect.setVisibility(View.GONE);
		}
		// The check image is set even while hidden, so it is already right when delete mode shows
		// it.
		if (bean.isSelect()) {
			holder.ivSelect.setImageResource(R.drawable.sex_checked);
		} else {
			holder.ivSelect.setImageResource(R.drawable.sex_null);
		}
		holder.tvType.setText(bean.getPhysicalType());
		holder.tvTime.setText(bean.getPhysicalTime());
		// Only a result type of exactly "0" gets the hospital icon; any other value, null
		// included, gets the other icon.
		if ("0".equals(bean.getResultType())) {
			holder.ivResultType.setImageResource(R.drawable.ic_health_record_result_type_hospital);
		} else {
			holder.ivResultType.setImageResource(R.drawable.ic_health_record_result_type_shougong);
		}
		return convertView;
	}

	private class ViewHolder {
		FrameLayout viewContainer;
		ImageView ivSelect;
		TextView tvType;
		TextView tvTime;
		ImageView ivResultType;

		public ViewHolder(View v) {
			viewContainer = (FrameLayout) v.findViewById(R.id.item_container);
			ivSelect = (ImageView) v.findViewById(R.id.item_select);
			tvType = (TextView) v.findViewById(R.id.item_type);
			tvTime = (TextView) v.findViewById(R.id.item_time);
			ivResultType = (ImageView) v.findViewById(R.id.item_resultType);
		}
	}
}
