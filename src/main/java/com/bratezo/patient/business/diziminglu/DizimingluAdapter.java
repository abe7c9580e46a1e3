/*
 * Binds each DizimingluBean to a row of the shared item_department_doctor layout. It loads the
 * photo with ImageLoadUtil and fills in the name, academia place and good field. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.bratezo.patient.business.diziminglu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class DizimingluAdapter extends YLBaseAdapter<DizimingluBean> {

	public DizimingluAdapter(List<DizimingluBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_department_doctor, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DizimingluBean bean = mList.get(position);
		ImageLoadUtil.displayImage(mContext, bean.getPhotoUrl(), holder.ivIcon);
		holder.tvName.setText(bean.getName());
		// The title slot shows academiaPlace, and the introduce slot below shows goodField.
		holder.tvTitle.setText(bean.getAcademiaPlace());
		holder.tvIntroduce.setText(bean.getGoodField());
		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon;
		TextView tvName, tvTitle, tvIntroduce;
		public ViewHolder(View convertView) {
			ivIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			tvName = (TextView) convertView.findViewById(R.id.item_name);
			tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			tvIntroduce = (TextView) convertView.findViewById(R.id.item_introduce);
			// The layout's item_goAdvance view is hidden once, when the holder is built. Reused
			// rows keep the same view and so stay hidden.
			convertView.findViewById(R.id.item_goAdvance).setVisibility(View.GONE);
		}
	}
}
