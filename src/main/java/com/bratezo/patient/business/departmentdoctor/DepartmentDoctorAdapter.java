/*
 * Renders each DepartmentDoctorBean as a card with a round photo, name, position label, specialty
 * text and an action label. Rows are recycled through a ViewHolder kept in the row's tag, so child
 * views are looked up once per inflated row. The isFree value chooses between two styles. "1"
 * gives the free-question label, shows the badge image and uses one background. Any other value,
 * including null, gives the appointment label, hides the badge and uses the other background.
 * Every branch sets the text, visibility and background, so a recycled row never keeps the
 * previous doctor's style.
 */
package com.bratezo.patient.business.departmentdoctor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * 科室医生列表
 */
public class DepartmentDoctorAdapter extends YLBaseAdapter<DepartmentDoctorBean> {
	
	private boolean isSearch=false;

	public DepartmentDoctorAdapter(List<DepartmentDoctorBean> mList, Context mContext) {
		super(mList, mContext);
		isSearch = false;
	}

	public DepartmentDoctorAdapter(List<DepartmentDoctorBean> mList, Context mContext, boolean isSearch) {
		super(mList, mContext);
		this.isSearch = isSearch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_department_doctor, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DepartmentDoctorBean bean = mList.get(position);
		ImageLoadUtil.displayCircleImage(mContext,bean.getPhotoUrl(), holder.ivIcon, R.drawable.circle_icon, R.drawable.circle_icon);
		holder.tvName.setText(bean.getName());
		// The raw position value is mapped to its display string by StringTypeManager.
		holder.tvTitle.setText(StringTypeManager.getPosition(bean.getPosition()));
		holder.tvIntroduce.setText(bean.getGoodField());
		// Putting the literal first means a null isFree takes the else branch instead of throwing.
		if ("1".equals(bean.getIsFree())) {
			holder.tvGoAdvance.setText("免费问>>");
			holder.ivMfw.setVisibility(View.VISIBLE);
			// Context.getDrawable(int) needs API level 21, and View.setBackground needs API level
			// 16.
			holder.layout.setBackground(mContext.getDrawable(R.drawable.shape_bg_f7f7f6_corner_7));
		} else {
			holder.tvGoAdvance.setText("立即预约>>");
			holder.ivMfw.setVisibility(View.GONE);
			holder.layout.setBackground(mContext.getDrawable(R.drawable.shape_bg_f7f7f6_corner_6));
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	private class ViewHolder {
		ImageView ivIcon;
		ImageView ivMfw;
		TextView tvName;
		TextView tvTitle;
		TextView tvIntroduce;
		TextView tvGoAdvance;
		View layout;

		public ViewHolder(View convertView) {
			ivIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			ivMfw = (ImageView) convertView.findViewById(R.id.img_mfw);
			tvName = (TextView) convertView.findViewById(R.id.item_name);
			tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			tvIntroduce = (TextView) convertView.findViewById(R.id.item_introduce);
			tvGoAdvance = (TextView) convertView.findViewById(R.id.item_goAdvance);
			layout = convertView.findViewById(R.id.layout1);
		}
	}
}
