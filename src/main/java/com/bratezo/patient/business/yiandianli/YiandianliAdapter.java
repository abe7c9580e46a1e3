/*
 * Binds each record in the activity's list to an item_yiandianli row, showing its title and five
 * labelled fields. Rows are recycled through convertView, and a ViewHolder kept as the view's tag
 * means findViewById runs once for each inflated row, not on every bind.
 */
package com.bratezo.patient.business.yiandianli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class YiandianliAdapter extends YLBaseAdapter<YiandianliBean> {

	public YiandianliAdapter(List<YiandianliBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only a new row is inflated and given a holder. Recycled rows skip this step.
			convertView = mInflater.inflate(R.layout.item_yiandianli, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from setTag, so only the texts below are
			// reset.
			holder = (ViewHolder) convertView.getTag();
		}

		YiandianliBean yiandianliBean = mList.get(position);
		holder.tvTitle.setText(yiandianliBean.getTitle());
		// Each label is joined to the getter's value by string concatenation, so a null value
		// appears as the text "null".
		holder.tvZhiliaoTime.setText("治疗时间:" +yiandianliBean.getTreatTime());
		holder.tvUploadTime.setText("上传时间:" + yiandianliBean.getCreateTime());
		holder.tvName.setText("患者姓名:" + yiandianliBean.getPatientName());
		holder.tvAge.setText("年龄:" + yiandianliBean.getAge());
		holder.tvSex.setText("性别:" + yiandianliBean.getSex());
		return convertView;
	}

	/**
	 * Caches the six TextViews of one row.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvName;
		TextView tvZhiliaoTime;
		TextView tvUploadTime;
		TextView tvAge;
		TextView tvSex;

		public ViewHolder(View convertView) {
			tvTitle = (TextView) convertView.findViewById(R.id.yian_title);
			tvName = (TextView) convertView.findViewById(R.id.yian_name);
			tvZhiliaoTime = (TextView) convertView.findViewById(R.id.yian_zhiliaoshijian);
			tvUploadTime = (TextView) convertView.findViewById(R.id.yian_shangchuanshijian);
			tvAge = (TextView) convertView.findViewById(R.id.yian_age);
			tvSex = (TextView) convertView.findViewById(R.id.yian_sex);
		}
	}

}
