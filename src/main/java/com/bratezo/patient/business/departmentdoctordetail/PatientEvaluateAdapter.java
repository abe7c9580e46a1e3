/*
 * Binds each PatientEvaluateBean to an item_departmentdoctordetail row that shows a read-only star
 * rating, the evaluator's name and the note. Rows are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.bratezo.patient.business.departmentdoctordetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.view.RatingBar;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class PatientEvaluateAdapter extends YLBaseAdapter<PatientEvaluateBean> {

	public PatientEvaluateAdapter(List<PatientEvaluateBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given. Otherwise the holder stored by
		// setTag is fetched, which avoids repeating findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_departmentdoctordetail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatientEvaluateBean bean = mList.get(position);
		// The star count starts at 1 and is raised to 1 if the parsed value is lower. A blank or
		// non-numeric satisfaction keeps 1, so "0" shows 1 star and "4" shows 4.
		int star = 1;
		if (!StringUtils.isNull(bean.getSatisfaction())) {
			try {
				star = Integer.valueOf(bean.getSatisfaction());
				if (star < 1) {
					star = 1;
				}
			} catch (Exception e) {}
		}
		// Disables clicks so the bar only displays the rating.
		holder.ratingBar.setClickable(false);
		holder.ratingBar.setStar(star);
		// 姓名
		holder.tvName.setText(bean.getName());
		// 评语
		holder.tvContent.setText(bean.getNote());
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvName, tvContent;
		RatingBar ratingBar;
		public ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.item_name);
			tvContent = (TextView) convertView.findViewById(R.id.item_note);
			ratingBar = (RatingBar) convertView.findViewById(R.id.item_rb);
		}
	}
}
